/*
 * Opens the store tab of the home screen and checks its shop home page and category page against
 * the stub server's catalogue. The pages sit in the TabPagerAdapter's fragment list, so the tests
 * reach them by index. Each test polls with waitFor until the page's data has arrived, then
 * compares the texts collected from the page's view tree.
 */
package life.tti.readerui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import life.readerui.TestBackend
import life.readerui.ViewIds
import life.tti.readerui.Adapter.TabPagerAdapter
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.bookstore.BookShopHomeFragment
import life.tti.readerui.bookstore.BookStoreFragment
import life.tti.readerui.view.CategoryTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreHomeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    /**
     * Collects the text of every TextView under v, depth first and in child order, so an EditText
     * counts too. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun storeTab(): CategoryTabFragment {
        val home = Robolectric.buildActivity(EndaohomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(ViewIds.bottomNav).selectedItemId = ViewIds.navHome
        lateinit var tabs: CategoryTabFragment
        // The fragment appears only after the selection is handled, so the lookup repeats inside
        // waitFor and keeps the first CategoryTabFragment it finds. If none ever appears, tabs
        // stays unset and the test fails instead of returning a null.
        waitFor { home.supportFragmentManager.fragments.filterIsInstance<CategoryTabFragment>().firstOrNull()?.also { tabs = it } != null }
        return tabs
    }

    @Test
    fun storeHomeShowsTheShopSections() {
        val tabs = storeTab()
        val shop = (tabs.binding.pager.adapter as TabPagerAdapter).fragments[0] as BookShopHomeFragment
        // Waiting for one known title means the section data has been bound, not just that the
        // view exists.
        waitFor { shop.view != null && texts(shop.requireView()).contains("Morning Light") }
        val shown = texts(shop.requireView())
        assertTrue(shown.containsAll(listOf("The Quiet Garden", "Starter Set", "Editor's Picks", "Free", "Faith", "Why keep notes")))
    }

    @Test
    fun categoryTabListsTheStoreBooks() {
        val tabs = storeTab()
        // Selecting tab 1 makes the pager show page 1. The expected ids are the stub catalogue's
        // store books in the order the view model holds them.
        tabs.binding.tabLayout.getTabAt(1)!!.select()
        val category = (tabs.binding.pager.adapter as TabPagerAdapter).fragments[1] as BookStoreFragment
        waitFor { category.isResumed && category.viewModel.books().isNotEmpty() }
        assertEquals(listOf(101, 102, 103, 104, 105, 106, 201), category.viewModel.books().map { it.bookId })
        waitFor { category.binding.listView.childCount > 0 }
        assertTrue(texts(category.binding.listView).containsAll(listOf("The Quiet Garden", "Anna Lee")))
    }
}
