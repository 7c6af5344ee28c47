/*
 * Robolectric tests of the daily-verse tab: paging back to older verses, liking a verse, opening
 * its book and author, and sharing it as an image. openVerses waits for the first page of verses,
 * and card() lays out the pager so the current page's view holder exists. Tests seed verses into
 * the shared server state and remove them in finally blocks, and each test starts signed out.
 */
package co.pririno.discover

import android.Manifest
import android.graphics.BitmapFactory
import android.view.View
import app.ui.binding.BookCardBinding
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import life.readerui.ItemIds
import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.activity.AccountTest
import life.tti.readerui.activity.BookDetailActivity
import life.tti.readerui.activity.BookListDiscountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.Verse

@RunWith(RobolectricTestRunner::class)
class VerseTest {
    companion object {
        /**
         * Reads TestBackend.server once before any test in the class runs.
         */
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }

        /** The verses tab once its first page is in, and the card the pager shows. */
        fun openVerses(): DiscoverFragment {
            // Reuses the discover screen from DiscoverTest and expects exactly one verse fragment
            // inside it.
            val verses = DiscoverTest.openDiscover().childFragmentManager.fragments.filterIsInstance<DiscoverFragment>().single()
            DiscoverTest.waitFor { verses.items.isNotEmpty() }
            return verses
        }

        fun card(verses: DiscoverFragment): BookCardBinding {
            val pager = verses.binding.pager
            // The pager has no window, so it is measured and laid out by hand before its pages can
            // be bound.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 1920)
            // ViewPager2 holds its pages in an inner RecyclerView, which is its child 0.
            val list = pager.getChildAt(0) as RecyclerView
            // The cast expects a daily-verse holder at the current item, which card() is only
            // called for.
            return (list.findViewHolderForAdapterPosition(pager.currentItem) as DiscoverAdapter.DailyVerseViewHolder).binding
        }
    }

    private val state get() = TestBackend.server.state

    @Before
    fun signedOut() = SessionState.resetFields()

    @Test
    fun firstCardLoadsTheOlderPage() {
        val day = 24 * 3600 * 1000L
        // Twelve verses, ids 501–512, dated 11 to 22 days ago (i = 1 gives now − 11 days), so
        // older verses exist beyond the first page.
        val added = (1..12).map { Verse(500 + it, "Older verse $it", 101, "The Quiet Garden", "Anna Lee", state.ymd(state.now() - (10 + it) * day)) }
        added.forEach { state.verses[it.dataId] = it }
        try {
            val verses = openVerses()
            // Jumping to card 0 without animation is what triggers loading the older page.
            verses.binding.pager.setCurrentItem(0, false)
            DiscoverTest.waitFor { verses.items.size > 10 }
            val today = state.ymd(state.now())
            // The full list must equal every verse up to today in date order, so the older page is
            // placed before the existing ones.
            val served = state.verses.values.filter { it.dataAt <= today }.sortedBy { it.dataAt }.map { it.content }
            assertEquals(served, verses.items.map { it.dataContent })
        } finally {
            // Removes the seeded verses whatever the outcome, because the server state is shared.
            added.forEach { state.verses.remove(it.dataId) }
        }
    }

    @Test
    fun likingAVerseCountsOnceOnServer() {
        // the home screen opens before signing in: signed in, its shelf guide reads an Int where the asset
        // importer put a Boolean (both under the hidden, empty preference key)
        val verses = openVerses()
        AccountTest.login("reader@example.com", "password")
        AccountTest.waitFor { SessionState.isLoggedIn }
        val card = card(verses)
        // The verse is read from server state by the shown item's dataId, so its likeCount
        // reflects what the server counted.
        val verse = state.verses[verses.items[verses.binding.pager.currentItem].dataId]!!
        val before = verse.likeCount
        // Not yet activated: this reader has not liked the verse.
        assertFalse(card.backButton.isActivated)
        card.backButton.performClick()
        // Activation signals that the like request has completed.
        DiscoverTest.waitFor { card.backButton.isActivated }
        assertEquals(before + 1, verse.likeCount)
        assertEquals("${before + 1}", card.titleView.text.toString())
        card.backButton.performClick()
        // Runs all 200 rounds, about 5 s, so a second request would have had time to land. The
        // count must be unchanged.
        DiscoverTest.waitFor { false }
        assertEquals(before + 1, verse.likeCount)
    }

    @Test
    fun verseOpensItsBookAndItsAuthor() {
        val verses = openVerses()
        val card = card(verses)
        val verse = verses.items[verses.binding.pager.currentItem]
        val host = shadowOf(verses.requireActivity())
        // row2 opens the book's detail screen, whose single extra must be the verse's bookId.
        card.row2.performClick()
        val book = host.nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, book.component!!.className)
        assertEquals(verse.bookId, book.extras!!.keySet().map { book.extras!!.get(it) }.single())
        // row1 opens a book list for the verse's author.
        card.row1.performClick()
        val byAuthor = host.nextStartedActivity
        assertEquals(BookListDiscountActivity::class.java.name, byAuthor.component!!.className)
        // type and author name share the hidden (empty) extra key: the name, put last, is all that arrives
        assertEquals(listOf<Any?>(card.label1.text.toString()), byAuthor.extras!!.keySet().map { byAuthor.extras!!.get(it) })
    }

    @Test
    fun shareMakesAnImageOfTheVerse() {
        val verses = openVerses()
        val card = card(verses)
        val shown = verses.items[verses.binding.pager.currentItem]
        // menuButton starts the share screen for the shown verse.
        card.menuButton.performClick()
        val intent = shadowOf(verses.requireActivity()).nextStartedActivity
        assertEquals(DiscoverShareActivity::class.java.name, intent.component!!.className)
        val share = Robolectric.buildActivity(DiscoverShareActivity::class.java, intent).setup().get()
        val png = File(share.shareView.imagePath)
        // the cover comes through Glide on a background thread (given up after 10 s), then the card is drawn
        repeat(3) { DiscoverTest.waitFor { png.length() > 0 } }
        assertTrue(png.exists())
        val image = BitmapFactory.decodeFile(png.path)
        assertNotNull(image)
        // The drawn image spans the full display width.
        assertEquals(share.resources.displayMetrics.widthPixels, image.width)
        assertEquals(shown.dataContent, share.getDescription())
        // Save: the app checks hidden (empty) permission names, so it always asks for storage first
        shadowOf(share).clickMenuItem(ItemIds.saveItem)
        // Only the permission request is checked; the image is not saved here.
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in shadowOf(share).lastRequestedPermission.requestedPermissions)
    }
}
