/*
 * Checks that the all-devotions page of the home screen's spiritual tab shows the server's
 * catalogue in the server's order, with the join label and the first book's subtitle on its first
 * row. The start screen's refresh stores the catalogue, and the home screen opens with nobody
 * signed in. Then the bottom bar and the tab bar are switched to the catalogue page, and the main
 * looper is idled after each switch so the fragment changes take effect. The test waits for the
 * list to fill and compares it with the server's books.
 */
package life.tti.readerui.spirituality

import android.os.Looper
import app.ui.binding.ReaderItemBinding
import co.pririno.model.DevotionBookInfo
import com.google.android.material.bottomnavigation.BottomNavigationView
import life.readerui.R
import life.readerui.TestBackend
import life.readerui.ViewIds
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import life.tti.common.model.SessionState

@RunWith(RobolectricTestRunner::class)
class SpiritualTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }
    }

    // Nobody is signed in at the start (the session object outlives tests that sign in).
    @Before
    fun signedOut() = SessionState.resetFields()

    @Test
    fun spiritualTabListsDevotionCatalogueFromServer() {
        // The start screen refreshes the devotion catalogue only once its network check passes, and that check asks
        // getSystemService for a hidden name (null here): its refresh step is run directly, off the main thread as there.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        runBlocking(Dispatchers.IO) { splash.updateDevotionBooks {} }
        // The home screen is built only after the catalogue is stored, so the list loads from the
        // filled database.
        val home = Robolectric.buildActivity(EndaohomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(ViewIds.bottomNav).selectedItemId = ViewIds.navSpiritual
        // Runs the work posted to the main looper, so the tab switch has taken effect before
        // spiritualFragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = home.spiritualFragment
        tabs.binding.tabs.getTabAt(1)!!.view.performClick()
        // Idled again so the fragment for tab 1 is attached before the wait below looks for it.
        shadowOf(Looper.getMainLooper()).idle()

        // Book names in the server map's iteration order, which the list has to match exactly.
        val served = TestBackend.server.state.devotionBooks.values.map { it.name }
        var all: AllSpiritualFragment? = null
        // The wait stops at least at the served count; extra rows would end it too, and the
        // equality check below would then fail on them.
        waitFor {
            all = tabs.childFragmentManager.fragments.filterIsInstance<AllSpiritualFragment>().firstOrNull()
            (all?.binding?.listView?.adapter?.count ?: 0) >= served.size
        }
        val list = all!!.binding.listView
        // Compares name for name and in order, so a sorted or shuffled list fails as well.
        assertEquals(served, (0 until list.adapter.count).map { (list.adapter.getItem(it) as DevotionBookInfo).name })
        // The row's binding sits in its view's tag.
        val row = list.adapter.getView(0, null, list).tag as ReaderItemBinding
        assertEquals(home.getString(R.string.join_plan), row.titleView.text.toString())
        assertEquals("One reading a day", row.subtitleView.text.toString())
    }
}
