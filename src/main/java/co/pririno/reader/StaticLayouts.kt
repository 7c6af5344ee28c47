package co.pririno.reader

import android.graphics.Canvas
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

private fun drawLayout(layout: StaticLayout, c: Canvas, x: Float, y: Float): Int {
    c.run {
        // The save and restore pair keeps the translation from leaking to later drawing on the
        // same canvas.
        save()
        translate(x, y)      // 将起点移动到(x, y)
        layout.draw(this)
        restore()
    }
    // The returned height lets callers stack further text below this block.
    return layout.height
}


/**
 * 处理文本，自动换行，高度由返回的布局对象获取。
 * 
 * @param text                  原始文本
 * @param textPaint             文本画笔
 * @param width                 文本绘制宽度，文本超过宽度自动换行。
 * @param x                     文本绘制的x位置
 * @param y                     文本绘制的y位置
 * @param start                 子字符串的起始索引，默认为0。
 * @param end                   子字符串的结束索引，默认为源文本长度。
 * @param alignment             对齐方式，默认为ALIGN_NORMAL。
 * @param spacingMult           行距的乘数，默认为1.0f。
 * @param spacingAdd            行距的附加值，默认为0.0f。
 * @param includePad            是否包含字体上下留白，默认为true。
 * @param ellipsizedWidth       省略截断宽度，默认为width。
 * @param truncateAt            末尾超过部分省略
 *
 * @return StaticLayout         返回绘制布局，里面有高度信息
 */
fun Canvas.buildStaticLayout(
    text: CharSequence,
    textPaint: TextPaint,
    width: Int,
    x: Float,
    y: Float,
    start: Int = 0,
    end: Int = text.length,
    alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
    spacingMult: Float = 1.0f,
    spacingAdd: Float = 0f,
    includePad: Boolean = true,
    ellipsizedWidth: Int = width,
    truncateAt: TextUtils.TruncateAt? = null
): StaticLayout {

    // 创建一个 StaticLayout.Builder 实例。
    val staticBuilder = StaticLayout.Builder.obtain(text, start, end, textPaint, width).apply {
        setAlignment(alignment)
        // StaticLayout.Builder takes the added spacing first and the multiplier second, the
        // reverse of this function's parameter order.
        setLineSpacing(spacingAdd, spacingMult)
        setIncludePad(includePad)
        setEllipsizedWidth(ellipsizedWidth)
        // A null truncateAt means no ellipsis, so ellipsizedWidth has no effect.
        setEllipsize(truncateAt)
    }
    // 两端对齐仅在 API 26 及以上可用
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        staticBuilder.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD)
    }
    val layout = staticBuilder.build()

    // 在当前画布上绘制
    drawLayout(layout, c = this, x, y)
    return layout
}

/** [buildStaticLayout] for callers that pass the canvas first. */
object StaticLayouts {
    @JvmStatic
    fun buildStaticLayout(
        canvas: Canvas,
        text: CharSequence,
        textPaint: TextPaint,
        width: Int,
        x: Float,
        y: Float,
        start: Int = 0,
        end: Int = text.length,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
        spacingMult: Float = 1.0f,
        spacingAdd: Float = 0f,
        includePad: Boolean = true,
        ellipsizedWidth: Int = width,
        truncateAt: TextUtils.TruncateAt? = null
    ): StaticLayout = canvas.buildStaticLayout(
        text, textPaint, width, x, y, start, end, alignment, spacingMult, spacingAdd, includePad,
        ellipsizedWidth, truncateAt
    )
}
