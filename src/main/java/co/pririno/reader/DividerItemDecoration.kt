/*
 * Draws the theme's list divider under the visible rows of a RecyclerView whose adapter must be a
 * SearchAdapter, checking on every draw whether the search has finished.
 */
package co.pririno.reader

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(private val list: RecyclerView) : RecyclerView.ItemDecoration() {

    private val context: Context = list.context
    private val divider: Drawable


    init {
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        // Reads the single requested attribute at index 0; a theme without listDivider makes the
        // non-null assertion throw during construction.
        divider = a.getDrawable(0)!!
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        val searchAdapter = list.adapter as SearchAdapter
        // the last child gets no divider while the search is still running
        val lastItem = if (searchAdapter.isComplete) childCount - 1 else childCount - 2
        // With 5 visible children and an unfinished search, lastItem is 3, so rows 0 to 3 get
        // dividers; with one child it is -1 and nothing is drawn.
        for (i in 0..lastItem) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts right below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }

}
