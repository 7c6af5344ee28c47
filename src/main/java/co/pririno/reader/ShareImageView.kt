/*
 * Renders a ShareData onto a bitmap in a given ReaderTheme, shows the result and writes it as a
 * PNG to the app's private files. The owner must set theme and data before calling updateImage,
 * which calls renderShareImage and installs the result as this view's drawable. Rendering stacks
 * the title, author, a quote mark, the quote text, a divider, the logo and the footer from top to
 * bottom. It then trims the bitmap to the height used, and onMeasure sizes the view to that
 * bitmap.
 */
package co.pririno.reader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import app.text.IntentFactory

import java.io.File
import java.io.FileOutputStream

class ShareImageView : androidx.appcompat.widget.AppCompatImageView {

  constructor(context: Context) : super(context) {}
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
    context,
    attrs, defStyle
  ) {
  }

  lateinit var theme: ReaderTheme
  var bitmap: Bitmap? = null
  lateinit var data: ShareData
  /**
   * Trimmed height in pixels of the last render, used by onMeasure.
   */
  var contentHeight = 0

  /**
   * Always filesDir/share/share.png. Each access creates the share directory if it is absent, and
   * each render overwrites the file.
   */
  val imagePath: String
    get() {
      val dirPath = context.filesDir.absolutePath + "/share/"
      val dir = File(dirPath)
      dir.mkdir()
      return "${dirPath}share.png"
    }

  fun dpToPx(v: Int): Int = IntentFactory.dpToPx(context, v)

  fun renderShareImage(
    theme: ReaderTheme,
    data: ShareData,
    screenWidth: Int,
    logo: Bitmap,
    quote: Bitmap,
    image: Bitmap?
  ): Bitmap {
    val paint = Paint()
    paint.isFilterBitmap = true
    val w = screenWidth
    // Starts three widths tall, the cap on content height, and is trimmed once the content is
    // drawn.
    val bmp = Bitmap.createBitmap(w, 3 * w, Bitmap.Config.ARGB_8888)!!
    if (image == null) bmp.eraseColor(theme.textColor)
    val canvas = Canvas(bmp)
    if (image != null) {
      val iw = image.width
      val ih = image.height
      // Scales the background to the full width while keeping its proportions. For example, a
      // 500x750 image on a 1080-pixel screen is drawn at 1080x1620 before the argbColor overlay.
      val h = ih * w / iw
      canvas.drawBitmap(image, null, Rect(0, 0, w, h), paint)
      canvas.drawColor(ReaderTheme.argbColor(128, theme.textColor))
    }
    var top = 0

    val margin = dpToPx(40).toFloat()
    top += dpToPx(36)
    var style = theme.headerStyle
    var pt = style.createPaint(context)
    var layout = canvas.buildStaticLayout(
      data.bookName, pt,
      (w - 2 * margin).toInt(), margin, top.toFloat(), 0, data.bookName.length,
      style.alignment, style.lineSpacing, 0f, false, 0, null
    )
    // After each text block, top advances by the laid-out height plus the style's spacing.
    top += layout.height + dpToPx(style.spacing)

    style = theme.bodyStyle
    pt = style.createPaint(context)
    layout = canvas.buildStaticLayout(
      data.author, pt,
      (w - 2 * margin).toInt(), margin, top.toFloat(), 0, data.author.length,
      style.alignment, style.lineSpacing, 0f, false, 0, null
    )
    top += layout.height

    canvas.drawBitmap(quote, null, Rect(0, top, dpToPx(64), top + dpToPx(64)), paint)
    // Advances top by the body style's spacing, not by the 64dp height of the quote mark.
    top += dpToPx(style.spacing)

    style = theme.verseStyle
    pt = style.createPaint(context)
    layout = canvas.buildStaticLayout(
      data.content, pt,
      (w - 2 * margin).toInt(), margin, top.toFloat(), 0, data.content.length,
      style.alignment, style.lineSpacing, 0f, false, 0, null
    )
    top += layout.height + dpToPx(style.spacing)

    val paintLight = Paint()
    paintLight.strokeWidth = 1f
    paintLight.color = theme.highlightColor
    val barY = top.toFloat()
    canvas.drawLine(margin, barY, (w - margin).toFloat(), barY, paintLight)

    top += dpToPx(36)
    // Centres the 56dp logo; if dpToPx(56) is 168 on a 1080-pixel width, its left edge is
    // (1080-168)/2 = 456.
    val logoMargin = (w - dpToPx(56)) / 2
    canvas.drawBitmap(
      logo, null,
      Rect(logoMargin, top, logoMargin + dpToPx(56), top + dpToPx(56)), paint
    )
    top += dpToPx(56)

    top += dpToPx(12)
    style = theme.footerStyle
    pt = style.createPaint(context)
    layout = canvas.buildStaticLayout(
      data.logo, pt,
      (w - 2 * margin).toInt(), margin, top.toFloat(), 0, data.logo.length,
      style.alignment, style.lineSpacing, 0f, false, 0, null
    )
    top += layout.height + dpToPx(style.spacing) + dpToPx(36)

    // The cap keeps the height within the allocated bitmap, so setting bmp.height can only shrink
    // it.
    top = minOf(top, 3 * w)
    bmp.height = top
    contentHeight = top

    // Writes the file that the activity shares.
    val out = FileOutputStream(imagePath)
    bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
    out.close()
    return bmp
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val bmp = bitmap
    if (bmp == null) {
      if (View.MeasureSpec.getSize(widthMeasureSpec) == 0) {
        throw
        IllegalStateException("")
      } else {
        setMeasuredDimension(0, 0)
      }
    } else {
      // Measures to the bitmap's width and trimmed height, regardless of the parent's specs.
      setMeasuredDimension(bitmap!!.width, contentHeight)
    }
  }

  fun updateImage(
    screenWidth: Int,
    logo: Bitmap, quote: Bitmap,
    image: Bitmap?
  ) {
    // Reads the theme and data fields, so both must be set first; the kept bitmap also serves
    // saving and sizing the cropper.
    bitmap = renderShareImage(theme, data, screenWidth, logo, quote, image)
    setImageDrawable(BitmapDrawable(null, bitmap!!))
  }

}
