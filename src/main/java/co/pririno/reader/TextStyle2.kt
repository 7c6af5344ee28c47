/*
 * Mutable bag of text settings that createPaint turns into an anti-aliased TextPaint.
 */
package co.pririno.reader

import android.content.Context
import android.text.Layout
import android.text.TextPaint


class TextStyle2 {
    /**
     * With no alpha byte, this default is fully transparent.
     */
    var color = 0x000000
    var textSize = 16
    var bold = false
    var lineHeightScale = 0.9f
    var lineSpacing = 1.5f
    var alignment = Layout.Alignment.ALIGN_NORMAL
    var shadowEnabled = true
    var spacing = 0

    fun createPaint(ctx: Context): TextPaint =
        TextPaint().apply {
            isAntiAlias = true
            // this@TextStyle2 is needed because TextPaint has its own textSize and color inside
            // apply.
            textSize = ctx.toDimension(this@TextStyle2.textSize) * 1.5f
            isFakeBoldText = bold
            color = this@TextStyle2.color
        }
}
