/*
 * ViewPager whose swiping is switched by setPagingEnabled. While that is disabled, the scroll
 * check and both touch handlers return false before ViewPager's own logic runs.
 */
package life.tti.readerui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可禁用滑动的 ViewPager
 */
class LockableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    // 是否可以滑动
    private var pagingEnabled: Boolean = true

    // call this method to enable or disable swipe feature
    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return pagingEnabled && super.canScrollHorizontally(direction)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false leaves touches to the child views, so page content stays usable while
        // the pager cannot be dragged.
        return pagingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(ev)
    }

}
