/*
 * Checks that the discover screen's third tab shows the podcast home filled from the test backend.
 * The test works out what the home should list from the server's state: the first album by
 * displayOrder, its author, and that album's two newest episodes already published by the server's
 * clock.
 */
package co.pririno.podcast

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.google.android.material.tabs.TabLayout
import co.pririno.discover.DiscoverTest
import life.readerui.ItemIds
import life.readerui.TestBackend
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PodcastTest {
    companion object {
        /**
         * Touches TestBackend.server before the first test, so whatever its first access sets up
         * is in place before the discover screen loads.
         */
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }
    }

    @get:Rule val compose = createEmptyComposeRule()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun podcastHomeListsServerAlbumsAndEpisodes() {
        val discover = DiscoverTest.openDiscover()
        // Tab index 2 is the third tab; the click only takes effect once the main looper is idled
        // on the next line.
        discover.requireView().findViewById<TabLayout>(ItemIds.tabLayout).getTabAt(2)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val state = TestBackend.server.state
        val album = state.albums.values.minByOrNull { it.displayOrder }!!
        // Episodes published after the server's now are left out, and take(2) keeps the two
        // newest; an album with fewer episodes simply checks fewer titles.
        val latest = state.episodes.values.filter { it.podcastId == album.podcastId && it.publishedAt <= state.now() }
            .sortedByDescending { it.publishedAt }.take(2)
        // The album title appearing marks the point where the home has loaded its data; the checks
        // after it read the screen once.
        DiscoverTest.waitFor { shown(album.title) }
        assertTrue(shown(album.title))
        assertTrue(shown(album.authorName))
        latest.forEach { assertTrue(it.title, shown(it.title)) }
    }
}
