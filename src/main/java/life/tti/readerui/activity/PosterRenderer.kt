/*
 * Composes a share poster by drawing a background bitmap, a QR bitmap and three text blocks at
 * fixed pixel positions onto a new bitmap of the background's size, which is returned.
 * createPoster sits in the companion, so it is called on the class with no instance.
 */
package life.tti.readerui.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.TextPaint

import co.pririno.reader.StaticLayouts

import life.readerui.ByteTransforms

abstract class PosterRenderer {
    companion object {
        fun createPoster(context: Context, back: Bitmap, qr: Bitmap, bookname: String,
                         content: String, verify: String): Bitmap {
            val poster = Bitmap.createBitmap(back.width, back.height, Bitmap.Config.ARGB_8888)
            // Copying the density keeps the poster scaled like the background when it is
            // displayed.
            poster.density = back.density
            val canvas = Canvas(poster)

            val paint = Paint()
            // draw back image
            canvas.drawBitmap(back, 0f, 0f, paint)

            // draw qr code
            canvas.drawBitmap(qr, 83f, 391f, paint)

            // draw book name
            val namePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            namePaint.isAntiAlias = true

            // Book name: 32 px text, centre-aligned, passed a width of 670 at (40, 305) with a 1.3
            // spacing multiplier.
            namePaint.textSize = 32f
            // The colour string comes from ByteTransforms.transform. Color.parseColor throws
            // IllegalArgumentException if it is not a recognised colour.
            namePaint.color = Color.parseColor(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
            StaticLayouts.buildStaticLayout(canvas, bookname, namePaint, 670,
                    40f, 305f, 0, bookname.length, Layout.Alignment.ALIGN_CENTER, 1.3F)

            // draw content
            namePaint.textSize = 28f
            // The same paint is reused, so content and verify share the 28 px size and this
            // colour.
            namePaint.color = Color.parseColor(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
            StaticLayouts.buildStaticLayout(canvas, content, namePaint, 392,
                    276f, 408f, spacingMult = 1.3F)
            // verify is placed below content at y 523, with a narrower width of 346.
            StaticLayouts.buildStaticLayout(canvas, verify, namePaint, 346,
                    276f, 523f, spacingMult = 1.3F)

            return poster
        }
    }
}
