/*
 * Checks the cold start path. The application's onCreate must have run to its end, the splash
 * screen must hand over to the home screen, and each bottom-navigation item must show its own
 * fragment. Both tests run signed out against the shared stub backend. They wait by running the
 * paused main looper rather than by sleeping.
 */
package life.tti.readerui.activity

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import co.pririno.discover.TabbedDiscoverFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import life.readerui.ReaderAppKt
import life.readerui.TestBackend
import life.readerui.ViewIds
import life.readerui.bookshelf.BookshelfComposeFragment
import life.tti.readerui.view.CategoryTabFragment
import life.tti.readerui.view.MyInfoFragment
import life.tti.readerui.view.SpiritualTabsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import storage.TextUtil
import life.tti.common.model.SessionState

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    // A first start: nobody is signed in (the session object outlives other tests that sign in).
    @Before
    fun signedOut() = SessionState.resetFields()

    @Test
    fun appStartsAndSplashOpensHome() {
        val app = ApplicationProvider.getApplicationContext<ReaderAppKt>()
        // onCreate ran to its end: its last steps set the instance and make the books folder.
        assertSame(app, ReaderAppKt.instance)
        assertTrue(File(TextUtil.dirPath).isDirectory)

        // idleFor runs everything the splash posted within one second of looper time, including
        // the start of the home screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val next = shadowOf(splash).nextStartedActivity
        assertNotNull(next)
        assertEquals(EndaohomeActivity::class.java.name, next.component!!.className)
        // The splash must finish itself, so it is not left on the back stack under home.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun homeShowsEachTabsFragment() {
        val home = Robolectric.buildActivity(EndaohomeActivity::class.java).setup().get()
        val nav = home.findViewById<BottomNavigationView>(ViewIds.bottomNav)
        // A linkedMapOf keeps insertion order, so the tabs are visited in this order. The
        // bookshelf tab, shown first, comes last, so every step is a real switch.
        val tabs = linkedMapOf<Int, Class<out Fragment>>(
            ViewIds.navHome to CategoryTabFragment::class.java,
            ViewIds.navSpiritual to SpiritualTabsFragment::class.java,
            ViewIds.navMyInfo to MyInfoFragment::class.java,
            ViewIds.navDiscover to TabbedDiscoverFragment::class.java,
            ViewIds.navBookshelf to BookshelfComposeFragment::class.java,
        )
        // The menu must have exactly the five items mapped above, and the bookshelf is the tab
        // shown at start.
        assertEquals(5, nav.menu.size())
        assertTrue(home.currentFragment is BookshelfComposeFragment)
        for ((id, type) in tabs) {
            nav.selectedItemId = id
            shadowOf(Looper.getMainLooper()).idle()
            // Only visible fragments of the tab classes count, which leaves out hidden ones the
            // manager keeps and fragments of other types. Exactly this tab's class must remain,
            // and it must be currentFragment.
            val shown = home.supportFragmentManager.fragments.filter { it.isVisible && it.javaClass in tabs.values }
            assertEquals(listOf(type), shown.map { it.javaClass })
            assertSame(home.currentFragment, shown.single())
        }
    }
}
