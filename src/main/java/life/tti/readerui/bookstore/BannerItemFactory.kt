/*
 * Builds a rounded card holding an auto-looping Banner whose pages come from a BannerSection
 * adapter built from the title, banners and style. The Banner's inner RecyclerView gets a
 * ParentTouchInterceptor. On each gesture the interceptor decides whether the enclosing scroll
 * container may take the touch: horizontal swipes stay with the pager, and downward vertical drags
 * go to the parent.
 */
package life.tti.readerui.bookstore

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import co.pririno.reader.DimenIds
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlin.math.abs
import app.text.IntentFactory
import co.pririno.model.BannerInfo

class BannerItemFactory(
    private val title: String,
    private val banners: List<BannerInfo>,
    private val bannerStyle: Int
) : BookstoreSection() {

    override fun createView(parent: ViewGroup): View {
        val context = parent.context

        // 创建外层 CardView
        val cardView = CardView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            radius = IntentFactory.dpToPx(context, 8).toFloat() // 设置圆角
        }

        val banner = Banner<BannerInfo, BannerSection>(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Pages turn automatically every 4000 ms.
            setLoopTime(4000)
            setAdapter(BannerSection(title, banners, bannerStyle))
            setIndicator(CircleIndicator(context))
            setIndicatorSelectedColor(context.getColor(DimenIds.indicatorSelected))
        }

        // setup recyclerView
        try {
            // The first child of ViewPager2 is its internal RecyclerView. The safe cast gives null
            // instead of throwing, and the catch lets the card still be returned without the
            // interceptor if this lookup fails.
            val rv = banner.viewPager2.getChildAt(0) as? RecyclerView
            rv?.addOnItemTouchListener(ParentTouchInterceptor())
        } catch (ignored: Throwable) {
        }

        cardView.addView(banner)
        return cardView
    }

    // 根据滑动方向决定是否允许父布局拦截触摸事件
    class ParentTouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
        /**
         * Set on ACTION_DOWN and compared against on every ACTION_MOVE of the same gesture.
         */
        private var startX = 0f
        private var startY = 0f

        override fun onInterceptTouchEvent(
            rv: RecyclerView,
            e: MotionEvent
        ): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = e.x
                    startY = e.y
                    // Blocks ancestors from intercepting right away, so later MOVE events still
                    // reach this listener.
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = abs(e.x - startX)
                    val dy = abs(e.y - startY)

                    // 水平滑动，交给 ViewPager2
                    if (dx > dy) {
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                        return false
                    }

                    // 垂直向下滑动，交给父布局
                    if (dy > dx && (e.y - startY) > 0) {
                        rv.parent?.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Clears the block so the parent is not left unable to intercept the next
                    // gesture.
                    rv.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Never consumes events; it only toggles parent interception.
            return false
        }
    }
}
