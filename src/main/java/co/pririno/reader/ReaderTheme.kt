/*
 * Holds a page's colors, four text styles and two bitmaps. The companion builds four shared preset
 * themes once, when the class loads, through applyTheme. The presets are shared mutable objects,
 * so changing a field changes it for every user.
 */
package co.pririno.reader

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Layout

class ReaderTheme {

    var textColor = 0

    var highlightColor = 0

    /* --- Text styles --- */
    val headerStyle  = TextStyle2()
    val bodyStyle    = TextStyle2()
    val verseStyle   = TextStyle2()
    val footerStyle  = TextStyle2()

    lateinit var logoBitmap: Bitmap

    lateinit var quoteBitmap: Bitmap

    /* --- Takes the bitmaps of the logo and quote drawables --- */
    fun setBitmapsFromDrawables(logo: Drawable, quote: Drawable) {
        // Throws ClassCastException unless both are BitmapDrawable; reading either bitmap before
        // this call throws UninitializedPropertyAccessException.
        logoBitmap  = (logo  as BitmapDrawable).bitmap
        quoteBitmap = (quote as BitmapDrawable).bitmap
    }

    companion object {
        const val defaultSize = 8

        val light = ReaderTheme()
        val dark = ReaderTheme()
        val sepia = ReaderTheme()
        val night = ReaderTheme()

        init {
            // Light and sepia pass 0 as highlightHex, so their style colors are black at partial
            // alpha; for example, alpha 0xCC gives 0xCC000000.
            applyTheme(light, 0xFFFFFF, 0)
            applyTheme(sepia, 0xF9F6ED, 0)
            applyTheme(dark, 0x26282C, 0xECD8AC)
            applyTheme(night, 0x091630, 0xFFFFFF)
        }

        fun applyTheme(theme: ReaderTheme, textHex: Int, highlightHex: Int) {
            theme.textColor      = argbColor(0xFF, textHex)
            // For example, argbColor(0x1A, 0xECD8AC) gives 0x1AECD8AC, a faint overlay.
            theme.highlightColor = argbColor(0x1A, highlightHex)

            // Only the listed fields are overwritten; the rest keep TextStyle2 defaults, so
            // bodyStyle keeps shadowEnabled true.
            theme.headerStyle.apply {
                color         = argbColor(0xCC, highlightHex)
                textSize      = 15
                bold          = true
                lineSpacing   = 1.5f
                shadowEnabled = false
                alignment     = Layout.Alignment.ALIGN_OPPOSITE
                spacing       = 12
            }

            theme.bodyStyle.apply {
                color     = argbColor(0x99, highlightHex)
                textSize  = 9
                alignment = Layout.Alignment.ALIGN_OPPOSITE
                spacing   = 64
            }

            theme.verseStyle.apply {
                color         = argbColor(0xCC, highlightHex)
                textSize      = 12
                lineSpacing   = 1.6f
                shadowEnabled = false
                spacing       = 36
            }

            theme.footerStyle.apply {
                color       = argbColor(0x99, highlightHex)
                textSize    = 7
                lineSpacing = 1.5f
                alignment   = Layout.Alignment.ALIGN_CENTER
            }
        }

        /** Returns [rgb] with its alpha replaced by [alpha]. */
        fun argbColor(alpha: Int, rgb: Int): Int =
            Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb))
    }
}
