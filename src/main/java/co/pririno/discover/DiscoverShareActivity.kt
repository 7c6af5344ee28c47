/*
 * Shows a share screen for a daily verse: it reads the verse from the launching intent, fetches
 * its cover image in the background and draws a themed text card that is shown as a preview and
 * saved, below the cover, as a PNG. onCreate must run first, because it sets the verse, the theme
 * icon bitmaps and the shareView that renderImage writes into. The background fetch stores the
 * cover in shareBitmap and returns to the UI thread to redraw. Picking a theme button or returning
 * from the image picker also redraws, and a picked image takes precedence over the fetched cover.
 */
package co.pririno.discover

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Layout
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.ShareDialogBinding
import app.text.IntentFactory
import co.pririno.model.DailyVerseItem
import co.pririno.reader.ColorButton
import co.pririno.reader.DrawableIds
import co.pririno.reader.ReaderTheme
import co.pririno.reader.ShareActivity
import co.pririno.reader.ShareData
import co.pririno.reader.ShareImageView
import co.pririno.reader.StaticLayouts
import co.pririno.reader.StringIds
import co.pririno.reader.withAlpha
import com.bumptech.glide.Glide
import com.bumptech.glide.load.HttpException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.concurrent.thread
import life.readerui.ByteTransforms
import life.readerui.ViewIds
import life.tti.readerui.activity.ToolbarHelper
import life.readerui.getCoverPath

class DiscoverShareActivity : ImageShareActivity() {

    // --- Bindings and State ---
    lateinit var binding: ShareDialogBinding

    // --- Data ---
    lateinit var verse: DailyVerseItem
    /**
     * Cover fetched on the background thread, or the fallback set by showError; renderImage uses
     * it only when pickedBitmap is null.
     */
    var shareBitmap: Bitmap? = null


    private lateinit var iconStart: Drawable
    private lateinit var iconCenter: Drawable
    private lateinit var iconEnd: Drawable

    /**
     * Set from the picker result in onActivityResult; once set it replaces shareBitmap above the
     * card.
     */
    private var pickedBitmap: Bitmap? = null
    /**
     * Starts as light and changes only through selectTheme.
     */
    private var theme: ReaderTheme = ReaderTheme.light

    /**
     * Its logo text is set in onCreate, drawn near the bottom of the card and handed to shareView
     * on each preview update.
     */
    private val shareData = ShareData()

    override fun getDescription(): String = verse.dataContent
    override fun getImageTitle(): String = verse.bookTitle

    companion object {

        /**
         * Puts the item under a key from ByteTransforms.transform; onCreate reads it back with the
         * same call, so both keys must stay identical.
         */
        fun start(context: Context, item: DailyVerseItem) {
            Intent(context, DiscoverShareActivity::class.java).apply {
                putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), item)
                context.startActivity(this)
            }
        }
    }

    /**
     * The !! throws if any drawable resource is missing; this must run before the theme setup in
     * onCreate, which reads iconStart and iconEnd.
     */
    private fun loadDrawables() {
        iconStart = ResourcesCompat.getDrawable(resources, DrawableIds.quoteDark, null)!!
        iconCenter = ResourcesCompat.getDrawable(resources, DrawableIds.quote, null)!!
        iconEnd = ResourcesCompat.getDrawable(resources, DrawableIds.quoteBlue, null)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        loadDrawables()

       // The cast fails if the activity is launched without a DailyVerseItem under this key.
       verse = intent.getSerializableExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as DailyVerseItem
        shareData.logo = getString(StringIds.logo)
        // All four themes get the same start and end icons.
        ReaderTheme.dark.setBitmapsFromDrawables(iconStart, iconEnd)
        ReaderTheme.light.setBitmapsFromDrawables(iconStart, iconEnd)
        ReaderTheme.sepia.setBitmapsFromDrawables(iconStart, iconEnd)
        ReaderTheme.night.setBitmapsFromDrawables(iconStart, iconEnd)

        binding = ShareDialogBinding.inflate(layoutInflater)
        // shareView must be assigned before any updatePreview call, including the one posted by
        // the background fetch.
        shareView = binding.shareImage



        // This load only fills logoImage on screen; the bitmap used for the shared image is
        // fetched separately below.
        val coverPath = getCoverPath(verse.dataImgUrl, this)
        Glide.with(this)
            .load(coverPath)
            .centerCrop()
            .error(ViewIds.defaultCover).into(binding.logoImage)

        // fetchImage blocks for up to 10 seconds, so it runs off the main thread. HttpException
        // and TimeoutException are caught before the broader ExecutionException and Exception, and
        // each branch logs and then reports on the UI thread.
        thread {
            try {
                fetchImage(this, coverPath)
            } catch (e: HttpException) {
                Log.e(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + e.statusCode + ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + coverPath, e)
                runOnUiThread { showHttpError(this, e) }
            } catch (e: TimeoutException) {
                Log.e(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + coverPath, e)
                runOnUiThread { showTimeoutError(this) }
            } catch (e: ExecutionException) {
                Log.e(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + coverPath, e)
                // Glide's future wraps load failures in ExecutionException, so the cause is
                // inspected: an HTTP cause adds its status code (a 404 gives a message ending in
                // "404)"), and any other cause adds its message or a default text.
                val cause = e.cause
                val errorMsg = if (cause is HttpException)
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + cause.statusCode + ")"
                else
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + (cause?.message ?: ByteTransforms.transform(byteArrayOf(), byteArrayOf())).toString()
                runOnUiThread { showFailure(this, errorMsg) }
            } catch (e: Exception) {
                Log.e(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + coverPath, e)
                runOnUiThread { showUnknownError(this) }
            }
        }

        // This button opens the crop picker, whose result arrives in onActivityResult.
        binding.closeButton.setOnClickListener { openPicker(this, it) }
        // One color button per theme, in this order, each wired to selectTheme.
        binding.colorGroup.let { group ->
            listOf(ReaderTheme.light, ReaderTheme.dark, ReaderTheme.sepia, ReaderTheme.night).forEach { theme ->
                group.addButton(theme)
                    .setOnClickListener { selectTheme(this, it) }
            }
        }
        ToolbarHelper.setupToolbar(this, binding.toolbar)
        setContentView(binding.root)
    }

    // Falls back to a plain generated bitmap if the placeholder cannot be used
    private fun showError(msg: String) {
        // Runs on the UI thread through the error helpers; the decoded default cover becomes
        // shareBitmap, so it is drawn above the card.
        try {
            shareBitmap = BitmapFactory.decodeResource(resources,  ViewIds.defaultCover)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            updatePreview()
        } catch (e: Exception) {
            Log.e(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()), e)
            shareBitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.parseColor(ByteTransforms.transform(byteArrayOf(), byteArrayOf())))
            }
            updatePreview()
        }
    }


    /**
     * Renders at full screen width with the theme's logo bitmap. renderImage also rewrites the PNG
     * at imagePath, but it returns only the text card, so the preview shows the card without the
     * cover.
     */
    fun updatePreview() {
        shareView.apply {
            data = shareData
            theme = this@DiscoverShareActivity.theme
            bitmap = renderImage(this.theme, verse, screenWidth, this.theme.logoBitmap)
            setImageDrawable(BitmapDrawable(null, bitmap))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pick-image request is handled, and only on RESULT_OK; the !! calls throw if the
        // result intent or its Uri extra is absent.
        if (requestCode == co.pririno.reader.ShareActivity.REQUEST_PICK_IMAGE) {
            System.out.println(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
            if (resultCode == android.app.Activity.RESULT_OK) {
                System.out.println(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
                val imageUri = data!!.getParcelableExtra<Uri>(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))!!
                try {
                    @Suppress("DEPRECATION")
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                    binding.logoImage.setImageDrawable(BitmapDrawable(null, bitmap))
                    pickedBitmap = bitmap
                    updatePreview()
                    System.out.println(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Draws top-down, with currentY holding the next free y in pixels; the canvas starts three
     * widths tall and is cut to the used height later.
     */
    private fun renderImage(theme: ReaderTheme, verse: DailyVerseItem, w: Int, logo: Bitmap): Bitmap {
        val locale = resources.configuration.locale
        val logoPaint = Paint().apply {
            isFilterBitmap = true
            colorFilter = PorterDuffColorFilter(withAlpha(theme.textColor, 80), PorterDuff.Mode.SRC_ATOP)
        }
        // The card background takes the theme's text color.
        val bmp = Bitmap.createBitmap(w, w * 3, Bitmap.Config.ARGB_8888).apply { eraseColor(theme.textColor) }
        val canvas = Canvas(bmp)

        val margin = IntentFactory.dpToPx(this, 30).toFloat()
        val textWidth = w.toFloat()
        val sectionGap = IntentFactory.dpToPx(this, 36)
        var currentY = sectionGap

        val verseDay = theme.verseStyle.createPaint(this)

        verseDay.textSize = IntentFactory.dpToPx(this, 29).toFloat()

        // The day number is drawn at 29dp; its first-line width places the month text to its
        // right.
        val layoutDay = StaticLayouts.buildStaticLayout(canvas, verse.dayOfMonth, verseDay, (textWidth - margin * 2).toInt(), margin.toFloat(), currentY.toFloat(), spacingMult = theme.bodyStyle.lineSpacing)
        val contentHeightDay = layoutDay.height
        val dayWidth = layoutDay.getLineWidth(0)

        val verseMonth = verse.yearMonth
        verseDay.textSize = IntentFactory.dpToPx(this, 14).toFloat()

        // The month starts 20dp past the day number and 15dp lower, using the same paint shrunk to
        // 14dp.
        StaticLayouts.buildStaticLayout(canvas, verseMonth, verseDay, (textWidth - dayWidth - IntentFactory.dpToPx(this, 20) - margin * 2).toInt(),
            margin + dayWidth + IntentFactory.dpToPx(this, 20), (currentY + IntentFactory.dpToPx(this, 15)).toFloat(), spacingMult = theme.bodyStyle.lineSpacing)
        // The !! throws if the configuration has no locale.
        val dayWeek = verse.getDayOfWeek(locale!!)


        // ALIGN_OPPOSITE puts the weekday at the far edge of the same row as the month.
        StaticLayouts.buildStaticLayout(canvas, dayWeek, verseDay, (textWidth - margin * 2).toInt(), margin, (currentY + IntentFactory.dpToPx(this, 15)).toFloat(), alignment = Layout.Alignment.ALIGN_OPPOSITE, spacingMult = theme.bodyStyle.lineSpacing)
        // Only the day number's height moves currentY; the month and weekday are assumed to fit
        // within it.
        currentY += contentHeightDay  + IntentFactory.dpToPx(this, 30)


        val versePaint = theme.verseStyle.createPaint(this)
            // The verse text uses the theme's own alignment and spacing, then 35dp of gap.
            currentY += StaticLayouts.buildStaticLayout(canvas, verse.dataContent, versePaint, (textWidth - margin * 2).toInt(), margin, currentY.toFloat(), alignment = theme.verseStyle.alignment, spacingMult = theme.verseStyle.lineSpacing)
                .height + IntentFactory.dpToPx(this, 35)

        val footer = theme.footerStyle.createPaint(this)
        footer.textSize = IntentFactory.dpToPx(this, 13).toFloat()
        footer.isFakeBoldText = false

        // Title and author share the 13dp non-bold footer paint, each followed by its own gap.
        currentY += StaticLayouts.buildStaticLayout(canvas,  verse.bookTitle, footer, (textWidth - margin * 2).toInt(), margin, currentY.toFloat(), spacingMult = theme.headerStyle.lineSpacing).height + IntentFactory.dpToPx(this, theme.headerStyle.spacing)
        currentY += StaticLayouts.buildStaticLayout(canvas,  verse.bookAuthor, footer, (textWidth - margin * 2).toInt(), margin, currentY.toFloat(), spacingMult = theme.bodyStyle.lineSpacing).height  + IntentFactory.dpToPx(this, 20)

        val line = Paint().apply { strokeWidth = 1f }
        line.color = theme.highlightColor
        // One-pixel divider in the highlight color, inset by the margin on both sides.
        canvas.drawLine(margin, currentY.toFloat(), textWidth - margin, currentY.toFloat(), line)
        currentY += IntentFactory.dpToPx(this, 30)
        // The logo box is 56dp square with its left edge at w - margin - logo.width; for w 1080,
        // margin 90 and a 168-pixel-wide logo the left edge is 822.
        val rect = Rect(w - margin.toInt() - logo.width, currentY, w - margin.toInt() - logo.width + IntentFactory.dpToPx(this, 56), currentY + IntentFactory.dpToPx(this, 56))
        canvas.drawBitmap(logo, null, rect, logoPaint)
        // The logo text starts only 16dp lower, so it sits beside the logo, not below it.
        currentY += IntentFactory.dpToPx(this, 16)
        val footerPaint = theme.footerStyle.createPaint(this)


        currentY += StaticLayouts.buildStaticLayout(canvas, shareData.logo, footerPaint, (textWidth - margin * 2).toInt(), margin, currentY.toFloat(), alignment = Layout.Alignment.ALIGN_NORMAL, spacingMult = theme.footerStyle.lineSpacing).height + IntentFactory.dpToPx(this, theme.footerStyle.spacing)
        currentY += IntentFactory.dpToPx(this, 36)

        // The bitmap holds three widths; setHeight throws beyond that, so a longer card is cut.
        currentY = minOf(currentY, w * 3)
        bmp.height = currentY

        // The preview view learns the cut height of the card.
        shareView.contentHeight = currentY

        var finalBmp: Bitmap?



        // Place the cover image above the rendered text card
        val source = pickedBitmap ?: shareBitmap
        // The cover keeps its aspect ratio at screen width: a 1600 by 900 image on a 1080-pixel
        // screen gets 900 * 1080 / 1600 = 607 pixels after integer division, and the card is drawn
        // directly below it.
        if (null != source) {
            val imageHeight = source.height * screenWidth / source.width

            val combinedWidth = bmp.width
            val combinedHeight = imageHeight + bmp.height
            val result = Bitmap.createBitmap(combinedWidth, combinedHeight, bmp.config!!)
            // This is the only place composedBitmap is assigned, and getSharedImage returns it.
            composedBitmap = result
            val combinedCanvas = Canvas(result)
            val paint = Paint()
            combinedCanvas.drawBitmap(source, Rect(0, 0, source.width, source.height), RectF(0f, 0f, bmp.width.toFloat(), imageHeight.toFloat()), paint)
            combinedCanvas.drawBitmap(bmp, 0f, imageHeight.toFloat(), paint)
            finalBmp =  composedBitmap

        } else {
            finalBmp = bmp
        }

        val path = shareView.imagePath
        // Each render overwrites the file at imagePath; PNG is lossless, so the quality value of
        // 100 has no effect.
        val output = FileOutputStream(path)
        finalBmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        output.close()


        // Only the text card is returned; the composite exists only in the file and in
        // composedBitmap.
        return bmp
    }

    override fun getSharedImage(): Bitmap? = composedBitmap

    override fun getSharedImagePath(): String = shareView.imagePath

    lateinit var shareView: ShareImageView

    /**
     * Read from the default display on every access, so it reflects the current orientation.
     */
    private val screenWidth: Int
        get() {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

    /**
     * Reading it before any render with a cover throws UninitializedPropertyAccessException.
     */
    private lateinit var composedBitmap: Bitmap

    private fun openPicker(activity: DiscoverShareActivity, it: View) {
        ShareActivity.startCrop(activity, 2, 1)
    }



    private fun redrawPreview(activity: DiscoverShareActivity) {
        activity.updatePreview()
    }

    private fun showHttpError(activity: DiscoverShareActivity, e: HttpException) {
        activity.showError(ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + e.statusCode + ")")
    }

    private fun showUnknownError(activity: DiscoverShareActivity) {
        activity.showError(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
    }

    private fun showFailure(activity: DiscoverShareActivity, msg: String) {
        activity.showError(msg)
    }

    private fun showTimeoutError(activity: DiscoverShareActivity) {
        activity.showError(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Blocks the calling thread; get throws TimeoutException after 10 seconds or
     * ExecutionException on a failed load, and both are handled by the thread in onCreate.
     */
    private fun fetchImage(activity: DiscoverShareActivity, coverPath: String?) {
        activity.shareBitmap = Glide.with(activity)
            .asBitmap()
            .load(coverPath)
            .submit()
            .get(10, TimeUnit.SECONDS)
        activity.runOnUiThread {
            redrawPreview(activity)
        }
    }

    /**
     * The cast requires a ColorButton; the group marks it selected before the theme changes and
     * the preview is redrawn.
     */
    private fun selectTheme(activity: DiscoverShareActivity, it: View) {
        val btn = it as ColorButton
        btn.group.selectButton(btn)
        activity.theme = btn.theme
        activity.updatePreview()
    }
}
