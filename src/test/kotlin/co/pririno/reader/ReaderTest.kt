package co.pririno.reader

import android.provider.Settings
import life.readerui.TestBackend
import life.readerui.bookshelf.ShelfTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; ShelfTest.freshAppStatics() }
    }

    @After
    fun nextAppStartsFresh() = ShelfTest.freshAppStatics()

    @Test
    fun downloadedEpubOpensInReaderAtFirstChapter() {
        ShelfTest.signInOwning(101)
        val (home, row) = ShelfTest.shelfAfterSync(101)
        val book = ShelfTest.download(home, row)

        home.openBook(book, ShelfTest.EMAIL)
        ShelfTest.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(VisualReaderActivity::class.java.name, intent.component!!.className)

        // A device always has a screen brightness setting; Robolectric's settings start empty.
        Settings.System.putInt(home.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        val reader = Robolectric.buildActivity(VisualReaderActivity::class.java, intent).setup().get()
        ShelfTest.waitFor { (reader.supportFragmentManager.findFragmentByTag("reader") as? EpubReaderFragment)?.navigatorFragment?.W2() != null }
        val navigator = (reader.supportFragmentManager.findFragmentByTag("reader") as EpubReaderFragment).navigatorFragment
        assertEquals(navigator.publication.readingOrder.first().href.toString(), navigator.currentLocator.value.href.toString())
        val page = shadowOf(navigator.W2()!!).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("The Quiet Garden begins."))
    }
}
