/*
 * Lays out ColorButtons in a horizontal row, one per ReaderTheme. The first button added starts
 * checked, and selectButton moves the check to the given button.
 */
package co.pririno.reader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.text.IntentFactory

class ColorButtonGroup : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    var buttons: MutableList<ColorButton>
    init {
        orientation = HORIZONTAL
        buttons = mutableListOf()
    }

    /**
     * Each button is a 40dp square followed by an empty 24dp-wide View used as a spacer. The row
     * therefore grows by 64dp per theme, and there is a trailing gap after the last button.
     */
    fun addButton(th: ReaderTheme): ColorButton {
        val button = ColorButton(context)
        button.theme = th
        button.group = this
        // Only the first button starts checked, because the list is still empty when it is added.
        button.setChecked(buttons.isEmpty())
        buttons.add(button)
        button.setPadding(0, 0, 0, 0)
        button.stateListAnimator = null
        button.setBackgroundColor(button.color);
        button.setLayoutParams(
            LayoutParams(
                IntentFactory.dpToPx(context, 40),
                IntentFactory.dpToPx(context, 40)
            )
        )
        addView(button)
        val dummy = View(context)
        dummy.setLayoutParams(
            LayoutParams(
                IntentFactory.dpToPx(context, 24),
                IntentFactory.dpToPx(context, 40)
            )
        )
        addView(dummy)
        return button
    }

    fun selectButton(btn: ColorButton) {
        buttons.forEach {
            it.setChecked(it == btn)
            // Each button is invalidated because setChecked only stores the flag and does not
            // redraw.
            it.invalidate()
        }
        invalidate()
    }
}
