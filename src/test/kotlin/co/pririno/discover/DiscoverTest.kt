/*
 * Robolectric tests for the discover screen's verse and blog tabs against the stub server, plus
 * helpers that the other discover tests reuse. openDiscover builds the home activity and selects
 * the discover item in the bottom navigation. waitFor alternates between idling the main looper
 * and short sleeps, so work on other threads has time to post its results back before a condition
 * is checked.
 */
package co.pririno.discover

import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.DiscoverBlogItemBinding
import co.pririno.model.DiscoverBlogItem
import life.tti.readerui.activity.BindingListAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import life.readerui.ItemIds
import life.readerui.ResIdsString
import life.readerui.TestBackend
import life.readerui.ViewIds
import life.tti.readerui.activity.EndaohomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import life.tti.common.model.SessionState

@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    companion object {
        /**
         * Reads TestBackend.server once before any test in the class runs.
         */
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }

        /** Idles the main looper until [done] holds, while the app's calls to the stub server run. */
        fun waitFor(done: () -> Boolean) {
            // At most 200 rounds with a 25 ms sleep each, about 5 s in total. On timeout it
            // returns without failing, and the caller's next assertion reports the problem.
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                // The check comes right after idling, so results that are already queued need no
                // sleep.
                if (done()) return
                Thread.sleep(25)
            }
        }

        /** The home screen with its discover tab picked in the bottom navigation. */
        fun openDiscover(): TabbedDiscoverFragment {
            // setup() takes the activity through create, start, resume and becoming visible.
            val home = Robolectric.buildActivity(EndaohomeActivity::class.java).setup().get()
            home.findViewById<BottomNavigationView>(ViewIds.bottomNav).selectedItemId = ViewIds.navDiscover
            shadowOf(Looper.getMainLooper()).idle()
            // The cast fails the test if the home screen's discoverFragment is of another type.
            return home.discoverFragment as TabbedDiscoverFragment
        }
    }

    // Nobody is signed in at the start (the session object outlives tests that sign in).
    @Before
    fun signedOut() = SessionState.resetFields()

    @Test
    fun discoverTabsShowDailyVersesFromServer() {
        val discover = openDiscover()
        assertTrue(discover.isVisible)
        val tabs = discover.requireView().findViewById<TabLayout>(ItemIds.tabLayout)
        // Tab titles must match the three string resources, in order.
        assertEquals(listOf(ResIdsString.firstTabTitle, ResIdsString.secondTabTitle, ResIdsString.thirdTabTitle).map { discover.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val verses = discover.childFragmentManager.fragments.filterIsInstance<DiscoverFragment>().single()
        waitFor { verses.items.isNotEmpty() }
        val state = TestBackend.server.state
        val today = state.ymd(state.now())
        // Verses dated after today are left out, and the rest are expected oldest first.
        val served = state.verses.values.filter { it.dataAt <= today }.sortedBy { it.dataAt }.map { it.content }
        assertEquals(served, verses.items.map { it.dataContent })
        // the pager shows the newest verse; one more card previews tomorrow
        val pager = verses.binding.pager
        // Example: with 5 served verses, the pager has 6 pages and shows page 4, the newest verse.
        // Page 5 is the extra card.
        assertEquals(served.size + 1, pager.adapter!!.itemCount)
        assertEquals(served.size - 1, pager.currentItem)

    }

    @Test
    fun blogTabListsServerBlogs() {
        val discover = openDiscover()
        val tabs = discover.requireView().findViewById<TabLayout>(ItemIds.tabLayout)
        tabs.getTabAt(1)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, discover.requireView().findViewById<ViewPager2>(ItemIds.viewPager).currentItem)

        // Exactly one BlogListFragment must exist once tab 1 is shown.
        val blogs = discover.childFragmentManager.fragments.filterIsInstance<BlogListFragment>().single()
        waitFor { blogs.adapter.items.isNotEmpty() }
        // first sort chip (orderBy 0): the server's recommended order
        val served = TestBackend.server.state.blogs.values.sortedBy { it.recommendedOrder }.map { it.title }
        assertEquals(served, blogs.adapter.items.map { (it as DiscoverBlogItem).blogTitle })
        val list = blogs.binding.recyclerView
        // Without this layout the RecyclerView binds no rows, and the view holder lookup returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0) as BindingListAdapter.ItemViewHolder
        // Row 0's nameView must show the first expected title, so the binding is checked as well
        // as the adapter data.
        assertEquals(served[0], (row.binding as DiscoverBlogItemBinding).nameView.text.toString())
    }
}
