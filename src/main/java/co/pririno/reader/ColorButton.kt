/*
 * Draws a square swatch filled with its theme's text color and outlined by a stroke that shows
 * whether it is selected. ColorButtonGroup creates each instance, assigns theme and group, and
 * flips the checked flag through setChecked. The view shows a new state only after invalidate,
 * which the group calls.
 */
package co.pririno.reader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.text.IntentFactory

class ColorButton : View {


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
        super(context, attrs, defStyle)

    /**
     * This must be assigned before the first draw, because onDraw reads it and an unset lateinit
     * property throws.
     */
    lateinit var theme: ReaderTheme
    var color = 0
        set(value) {
            field = value
        }
    private var checked: Boolean = false
    lateinit var group: ColorButtonGroup

    val paint = Paint()
    init {
        paint.setColor(0xFFEB4742.toInt())
        paint.setStrokeWidth(IntentFactory.dpToPx(context, 1).toFloat())
        paint.setStyle(Paint.Style.STROKE)
        setClickable(true)
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    /**
     * Each branch resets both color and width on the shared Paint, so the values set in init only
     * last until the first draw. The checked state uses a 2dp stroke, and the unchecked state uses
     * 1dp.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(theme.textColor)

        if(checked){
            paint.setColor(0xFFEB4742.toInt())
            paint.setStrokeWidth(IntentFactory.dpToPx(context, 2).toFloat())
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        } else {
            paint.setColor(0xFFCFCFCF.toInt())
            paint.setStrokeWidth(IntentFactory.dpToPx(context, 1).toFloat())
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }
}
