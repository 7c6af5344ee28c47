package life.tti.readerui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports when a list comes to rest at its last or first item,
 * depending on the direction of the preceding scroll.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
abstract class ScrollEdgeListener : RecyclerView.OnScrollListener() {
	private var scrollingDown: Boolean = false

	override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
		super.onScrollStateChanged(recyclerView, newState)
		val lm = recyclerView.layoutManager as LinearLayoutManager?
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			val count = lm!!.itemCount
			if (lm.findLastCompletelyVisibleItemPosition() == count - 1) {
				if (scrollingDown) onScrolledToBottom()
			}
			if (lm.findFirstCompletelyVisibleItemPosition() == 0) {
				if (!scrollingDown) onScrolledToTop()
			}
		}
	}

	override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
		super.onScrolled(view, dx, dy)
		scrollingDown = dy > 0
	}

	abstract fun onScrolledToBottom()

	open fun onScrolledToTop() {

	}
}
