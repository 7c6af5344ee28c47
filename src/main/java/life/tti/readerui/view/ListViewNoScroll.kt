/*
 * ListView with overscroll effects off that measures every row, so it takes its full content
 * height inside a scrolling parent.
 */
package life.tti.readerui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class ListViewNoScroll @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListView(context, attrs, defStyleAttr) {
    init {
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size that fits beside the mode bits; AT_MOST lets the
        // list grow to its rows' total height.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, expandSpec)
    }
}
