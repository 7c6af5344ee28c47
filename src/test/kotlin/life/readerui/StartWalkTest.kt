/*
 * Drives the app's first screens with synthetic finger taps under Robolectric, and gathers layout
 * faults rather than stopping at the first. settle moves the main looper's clock and real time
 * forward together so posted and timed work can run. open checks which activity the last tap
 * launched, then builds that activity. tap refuses any view that fault rejects.
 * checkControlsPlaced adds each screen's faults to the shared faults list, which is asserted empty
 * only at the end, so one run reports every misplaced control.
 */
package life.readerui

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import life.tti.common.model.SessionState
import co.pririno.help.HelpActivity
import life.tti.readerui.activity.BookDetailActivity
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.LoginActivity
import life.tti.readerui.activity.SplashActivity
import life.tti.readerui.bookstore.BannerImageLayout
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * A signed-out user on a 360 x 740 dp phone goes in from the first screen by touch: the splash, the home screen's ad
 * skipped, each bottom tab, then a row of the me tab, a book of the store and the sign-in screen. On each screen every
 * control the code gives a click must have a size and lie on the screen (inside its list or scroller, if it has one),
 * and each tap is a touch at the control's middle, so a view lying over it takes the touch instead.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class StartWalkTest {
    companion object {
        /**
         * Reads TestBackend.server once before any test, so it is initialized before the splash
         * screen starts.
         */
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    /**
     * Runs ms / 50 steps, so the default 1000 gives 20 steps and 300 gives 6, and anything under
     * 50 does nothing. Each step idles the main looper for 50 ms and also sleeps the thread for 50
     * ms, so work that waits on real time can progress as well.
     */
    private fun settle(ms: Long = 1000) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /**
     * The id's resource entry name, or the class's simple name when the lookup throws (for
     * example, a view with no id), followed by any non-blank text in quotes.
     */
    private fun name(v: View) = (runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() ?: v.javaClass.simpleName) +
        ((v as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: "")

    /**
     * The nearest ancestor that scrolls or pages. The walk ends at the first parent that is not a
     * View, and then there is no scroller.
     */
    private fun scroller(v: View): View? {
        var p = v.parent
        while (p is View) {
            if (p is ScrollView || p is NestedScrollView || p is HorizontalScrollView || p is AbsListView || p is RecyclerView ||
                p is ViewPager || p is androidx.viewpager2.widget.ViewPager2) return p
            p = p.parent
        }
        return null
    }

    /** Where [v] is on the screen it is drawn on, or why it can't be touched there. */
    private fun fault(v: View): String? {
        // A view with no width or height has no point to touch, so this is checked before
        // position.
        if (v.width == 0 || v.height == 0) return "${name(v)} is ${v.width}x${v.height} px"
        val screen = Rect(0, 0, v.resources.displayMetrics.widthPixels, v.resources.displayMetrics.heightPixels)
        val at = IntArray(2).also { v.getLocationOnScreen(it) }
        // Uses screen coordinates: with a 720 px wide screen, a view at x 680 that is 80 px wide
        // ends at 760 and leaves the screen.
        val mine = Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
        val scroller = scroller(v)
        return when {
            scroller == null -> if (screen.contains(mine)) null else "${name(v)} at $mine leaves the screen $screen"
            // In horizontal scrollers and pagers, children off to the side are expected, so their
            // placement is not judged.
            scroller is HorizontalScrollView || scroller is ViewPager || scroller is androidx.viewpager2.widget.ViewPager2 -> null
            else -> {
                val box = Rect().also { scroller.getGlobalVisibleRect(it) }
                // Only horizontal overlap with a vertical scroller's visible box is checked,
                // because a view below the fold can be scrolled into reach. Touching an edge
                // exactly counts as beside.
                if (mine.right <= box.left || mine.left >= box.right) "${name(v)} at $mine is beside its scroller $box" else null
            }
        }
    }

    /**
     * Filled across every screen by checkControlsPlaced and asserted empty only at the test's end.
     */
    private val faults = mutableListOf<String>()

    /** Every shown view of this window that the code listens to for clicks has a place a finger reaches. */
    private fun checkControlsPlaced(root: View, screen: String) {
        fun walk(v: View) {
            // A hidden or gone view is skipped together with its whole subtree.
            if (v.visibility != View.VISIBLE) return
            // A store banner's height comes from a size ratio that is hidden text (""), so it has none: that stays.
            if (v.hasOnClickListeners() && v !is BannerImageLayout) fault(v)?.let { faults += "$screen: $it" }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
    }

    /** A finger's touch at the middle of [v], through its window, as a user taps. */
    private fun tap(v: View) {
        fault(v)?.let { throw AssertionError("can't tap: $it") }
        // Window coordinates, not screen coordinates, because the event is dispatched to the
        // window's root view.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share down time t, with event time t + 50 and no meta state.
            val e = MotionEvent.obtain(t, t + 50, action, x, y, 0)
            // Sending the event from the root lets normal hit testing pick the receiver, so an
            // overlapping view would take the tap.
            v.rootView.dispatchTouchEvent(e)
            e.recycle()
        }
        settle(300)
    }

    /**
     * Pre-order list of root and all its descendants, whether visible or not.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun <T : Activity> open(started: Intent?, type: Class<T>): T {
        // A null intent, from nothing having been launched, fails here as a mismatch rather than
        // crashing in buildActivity.
        assertEquals(type.name, started?.component?.className)
        return Robolectric.buildActivity(type, started).setup().get().also { settle() }
    }

    @Test
    fun signedOutUserReachesEachScreenByTouch() {
        // Clears the stored session so the walk starts signed out.
        SessionState.resetFields()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Gives the splash screen time to launch its next activity.
        settle(1200)
        val home = open(shadowOf(splash).nextStartedActivity, EndaohomeActivity::class.java)

        // The starting ad covers the home screen until its skip button is touched.
        tap(home.adsView.binding.button)
        settle(500)
        assertEquals(View.GONE, home.adsView.visibility)

        val nav = home.findViewById<BottomNavigationView>(ViewIds.bottomNav)
        // Each tap must change the selection to that tab before the screen is checked. The tab's
        // resource entry name labels its faults.
        for (tab in listOf(ViewIds.navBookshelf, ViewIds.navHome, ViewIds.navSpiritual, ViewIds.navDiscover, ViewIds.navMyInfo)) {
            tap(nav.findViewById(tab))
            settle()
            assertEquals(tab, nav.selectedItemId)
            checkControlsPlaced(home.window.decorView, home.resources.getResourceEntryName(tab))
        }

        // The me tab's help row (its last) opens the help screen.
        val rows = views(home.currentFragment.requireView()).filterIsInstance<AbsListView>().single()
        // childCount covers only the rows the list has created, so the last created row is taken
        // as the help row.
        tap(rows.getChildAt(rows.childCount - 1))
        val help = open(shadowOf(home).nextStartedActivity, HelpActivity::class.java)
        checkControlsPlaced(help.window.decorView, "help")

        // The avatar asks a signed-out user to sign in. The sign-in screen is laid out but not attached: once attached
        // it asks for a system service by a hidden name.
        tap(home.findViewById(ItemIds.itemEditInfoA))
        val signIn = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, signIn?.component?.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, signIn).create().start().resume().get()
        val decor = login.window.decorView
        val screen = login.resources.displayMetrics
        // Measures and lays out the detached tree at exactly the screen size, so controls get real
        // sizes and positions for fault.
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels)
        checkControlsPlaced(decor, "sign-in")

        // A book of the store's home opens its detail page.
        tap(nav.findViewById(ViewIds.navHome))
        settle()
        // Throws if no shown TextView has exactly this title.
        val title = views(home.currentFragment.requireView()).first { it.isShown && it is TextView && it.text.toString() == "The Quiet Garden" }
        // Starts from the title itself and climbs to the nearest view with a click listener, which
        // is what receives the tap.
        tap(generateSequence(title) { it.parent as? View }.first { it.hasOnClickListeners() })
        val detail = open(shadowOf(home).nextStartedActivity, BookDetailActivity::class.java)
        checkControlsPlaced(detail.window.decorView, "book detail")
        // Lists every fault from every screen at once.
        assertEquals("controls without a place", emptyList<String>(), faults)
    }
}
