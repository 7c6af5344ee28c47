/*
 * A RecyclerView without overscroll effects that measures its height against a huge AT_MOST limit,
 * so it takes its content's height rather than the height its parent offers.
 */
package life.tti.readerui.activity

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewNoScroll : RecyclerView {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Shifting right by 2 keeps the value inside MeasureSpec's size bits, since the top two
        // bits hold the mode.
        val customHeightSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, customHeightSpec)
    }
}
