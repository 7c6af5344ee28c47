/*
 * Drives the Discover screen's blog tab against the stub backend under Robolectric. openBlogs
 * switches the tab layout to its second tab and returns the blog list fragment once its first page
 * has loaded. drag feeds that list a slow touch gesture, and titles reads the shown rows back as
 * blog titles. One test checks the two sort orders and paging at the list's end. The other follows
 * a row into the detail screen to check that a blog is liked only once and that the page can open
 * a book. The session is reset before each test, so every test starts signed out.
 */
package co.pririno.discover

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import co.pririno.model.DiscoverBlogItem
import com.google.android.material.tabs.TabLayout
import life.readerui.ItemIds
import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.activity.AccountTest
import life.tti.readerui.activity.BookDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.Blog

@RunWith(RobolectricTestRunner::class)
class BlogTest {
    companion object {
        /**
         * Reads TestBackend.server once before the tests, so the stub backend exists before any
         * screen asks it for data.
         */
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }

        fun openBlogs(): BlogListFragment {
            val discover = DiscoverTest.openDiscover()
            discover.requireView().findViewById<TabLayout>(ItemIds.tabLayout).getTabAt(1)!!.view.performClick()
            // Drains the main looper so the pager change and fragment creation from the tab click
            // happen before the checks.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, discover.requireView().findViewById<ViewPager2>(ItemIds.viewPager).currentItem)
            // single() fails the test unless exactly one blog list fragment is attached to the
            // child fragment manager.
            val blogs = discover.childFragmentManager.fragments.filterIsInstance<BlogListFragment>().single()
            // The first page arrives from the backend asynchronously, so the fragment is returned
            // only once it shows rows.
            DiscoverTest.waitFor { blogs.adapter.items.isNotEmpty() }
            return blogs
        }

        /** A finger drags [list] from [fromY] to [toY], holds still and lifts: the list comes to rest there. */
        fun drag(list: View, fromY: Float, toY: Float) {
            // Every event shares this down time, and the first three are stamped 100 ms apart: the
            // down at t, the midpoint move at t+100 and the move to toY at t+200.
            val t = SystemClock.uptimeMillis()
            // With fromY 90 and toY -100000, the middle move lands at -49955, so the list sees a
            // steady upward drag at x 500.
            listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to (fromY + toY) / 2, MotionEvent.ACTION_MOVE to toY).forEachIndexed { i, (action, y) ->
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, 500f, y, 0))
            }
            // Repeating the last position 4.8 seconds later leaves the velocity near zero, so the
            // lift that follows starts no fling.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 500f, toY, 0))
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 500f, toY, 0))
        }

        /**
         * Fails with a cast error if the adapter holds any item that is not a DiscoverBlogItem.
         */
        fun titles(blogs: BlogListFragment) = blogs.adapter.items.map { (it as DiscoverBlogItem).blogTitle }
    }

    /**
     * A getter, so each use reads the server's current state object.
     */
    private val state get() = TestBackend.server.state

    @Before
    fun signedOut() = SessionState.resetFields()

    @Test
    fun sortChipsReorderAndTheListPagesAtTheBottom() {
        // Adds ten extra blogs with ids 601 to 610. The time argument puts each one (20 + n) days
        // before the server's now, for example 21 days for the first, and the count argument runs
        // from 11 to 20. Together they give the list more than one page of ten rows.
        val added = (1..10).map { Blog(600 + it, "Extra blog $it", "More.", "Eve Lam", "Text.", 1, state.now() - (20 + it) * 24 * 3600 * 1000L, 10 + it) }
        added.forEach { state.blogs[it.blogId] = it }
        // The finally block takes the extra blogs out again, so other tests see the backend's
        // usual set.
        try {
            val blogs = openBlogs()
            // Clicking the footer view is expected to switch the list to newest first. The next
            // lines check this against the backend's own sort by creation time.
            blogs.binding.footerView.performClick()
            val newest = state.blogs.values.sortedByDescending { it.createAt }.map { it.title }
            DiscoverTest.waitFor { titles(blogs) == newest.take(10) }
            assertEquals(newest.take(10), titles(blogs))
            // the list comes to rest at its last row: the next page is appended
            val list = blogs.binding.recyclerView
            // Gives the list a real size of 1080 by 100 pixels so it can lay out rows and scroll.
            // The drag below can then bring it to its last row.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 100)
            drag(list, 90f, -100000f)
            // a second rest at the bottom before the page arrives asks for no second copy of it
            drag(list, 90f, -100000f)
            DiscoverTest.waitFor { titles(blogs).size > 10 }
            DiscoverTest.waitFor { titles(blogs).size > newest.size }
            // After paging, the list must equal every blog newest first, with no row shown twice.
            assertEquals(newest, titles(blogs))
            // Clicking the empty view switches the order to most liked, which is again compared
            // with the first ten by like count.
            blogs.binding.emptyView.performClick()
            val liked = state.blogs.values.sortedByDescending { it.likeCount }.map { it.title }
            DiscoverTest.waitFor { titles(blogs) == liked.take(10) }
            assertEquals(liked.take(10), titles(blogs))
        } finally {
            added.forEach { state.blogs.remove(it.blogId) }
        }
    }

    @Test
    fun blogDetailLikesOnceAndOpensLinkedBooks() {
        val blogs = openBlogs() // before signing in: see VerseTest
        AccountTest.login("reader@example.com", "password")
        AccountTest.waitFor { SessionState.isLoggedIn }
        val list = blogs.binding.recyclerView
        // A full-screen size lays out the first row, so it has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row click only records the intent in Robolectric; the detail activity is built from
        // it below.
        val intent = shadowOf(blogs.requireActivity()).nextStartedActivity
        assertEquals(BlogDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(BlogDetailActivity::class.java, intent).setup().get()
        // Looks up the backend's record for the blog the detail screen received, so like counts
        // can be compared on both sides.
        val blog = state.blogs[detail.blogItem.blogId]!!
        assertEquals(blog.title, (blogs.adapter.items[0] as DiscoverBlogItem).blogTitle)
        // The web view must load the blog's page, named by its id.
        assertTrue(shadowOf(detail.binding.webView).lastLoadedUrl.endsWith("blog/${blog.blogId}.html"))
        val before = blog.likeCount
        // Before any like, the title view shows the like count as plain text.
        assertEquals("$before", detail.binding.titleView.text.toString())
        detail.binding.backButton.performClick()
        // The back button's activated state is the sign that the like reached the backend.
        DiscoverTest.waitFor { detail.binding.backButton.isActivated }
        assertEquals(before + 1, blog.likeCount)
        assertEquals("${before + 1}", detail.binding.titleView.text.toString())
        // The cached blog list must carry the new count as well, not only the screen.
        assertEquals(before + 1, BlogDetailActivity.getCachedBlogs().single { it.blogId == blog.blogId }.likeCount)
        // A second click must leave the backend's count at exactly one more than before.
        detail.binding.backButton.performClick()
        DiscoverTest.waitFor { false }
        assertEquals(before + 1, blog.likeCount)

        // the page's script bridge opens a book of the store
        detail.showBookDetail("101")
        shadowOf(Looper.getMainLooper()).idle()
        val book = shadowOf(detail).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, book.component!!.className)
        // The book screen gets exactly one extra, and its value is the integer 101, although the
        // page passed the string "101".
        assertEquals(101, book.extras!!.keySet().map { book.extras!!.get(it) }.single())
    }
}
