/*
 * Drives the podcast screens against the test backend and checks what they show and send.
 * tapOnPodcastHome hosts the podcast home fragment in a plain activity, taps a text and returns
 * the Intent that tap started. openEpisode builds the episode screen from that Intent, signing in
 * first when asked. The tests then compare the screen with the server's own state (episodes,
 * albums, like and listen counts, clock). The reset before each test clears the session and the
 * playback manager's shared state, so one test's sign-in or ERROR state never satisfies another
 * test's waits.
 */
package co.pririno.podcast

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.pririno.discover.DiscoverTest
import androidx.appcompat.app.AppCompatActivity
import life.readerui.StringRes
import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.activity.AccountTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EpisodeTest {
    companion object {
        /**
         * Touches TestBackend.server before the first test, so whatever its first access sets up
         * is in place before any screen loads data.
         */
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }
    }

    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, so every read sees the server's state as it is at that moment, not as it was when
     * the test started.
     */
    private val state get() = TestBackend.server.state
    /**
     * The episode with the newest publishedAt across all albums; the !! fails the test at once if
     * the server holds no episodes.
     */
    private val episode get() = state.episodes.values.maxByOrNull { it.publishedAt }!!

    /**
     * True when at least one semantics node carries exactly this text; it reads the tree once and
     * never waits, so callers poll it through waitFor.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Taps [text] on the podcast home (the discover tab's third page, hosted on its own: the home activity's
     * first-run asset import throws from a background coroutine, its folder name being hidden, and the compose
     * rule reports that in the test after); gives the Intent that started, the podcast home closed.
     */
    private fun tapOnPodcastHome(text: String): Intent {
        // setup() runs the host through create, start and resume, so the fragment added next is
        // attached to a resumed activity.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // commitNow attaches the fragment synchronously, so its compose content exists before the
        // wait below starts polling.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, PodcastComposeFragment()).commitNow()
        DiscoverTest.waitFor { shown(text) }
        // When the text appears more than once, only the first match is tapped.
        compose.onAllNodesWithText(text)[0].performClick()
        // Runs the work the click posted to the main looper, so any startActivity call has been
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the Intent off Robolectric's queue; it is null when the tap
        // started nothing, and callers then fail on intent.component.
        val intent = shadowOf(host.get()).nextStartedActivity
        // Tears the host down so no podcast home outlives the call into the next screen or test.
        host.pause().stop().destroy()
        return intent
    }

    /** The episode screen from the home's latest episodes; signed in when [signIn]. */
    private fun openEpisode(signIn: Boolean = false): PodcastEpisodeActivity {
        val intent = tapOnPodcastHome(episode.title)
        // Signing in comes after the tap and before the episode activity is built, so that
        // activity is created in the signed-in session.
        if (signIn) login()
        assertEquals(PodcastEpisodeActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(PodcastEpisodeActivity::class.java, intent).setup().get()
        // The album's title appearing shows that the screen has loaded the episode's data from the
        // server.
        DiscoverTest.waitFor { shown(state.albums[episode.podcastId]!!.title) }
        return screen
    }

    private fun login() {
        // Uses the test account's credentials; the wait below returns once the session reports a
        // sign-in.
        AccountTest.login("reader@example.com", "password")
        AccountTest.waitFor { SessionState.isLoggedIn }
    }

    @Before
    fun reset() {
        // Every test starts signed out and with a default playback snapshot, so a previous test's
        // ERROR state cannot end a wait early.
        SessionState.resetFields()
        PodcastPlaybackManager.updateState(PodcastPlaybackManager.PlaybackStateSnapshot())
    }

    @Test
    fun episodeDetailShowsTheServersEpisode() {
        openEpisode()
        val e = episode
        assertTrue(shown(e.title))
        assertTrue(shown(state.albums[e.podcastId]!!.title))
        // The date is formatted in UTC, so the expected text does not depend on the machine's time
        // zone.
        assertTrue(shown(java.text.SimpleDateFormat("yyyy-MM-dd").apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(e.publishedAt)))
        // Minutes and zero-padded seconds: 754 seconds gives 12 and 34, shown as "12:34".
        assertTrue(shown("%d:%02d".format(e.durationSeconds / 60, e.durationSeconds % 60)))
    }

    @Test
    fun likingAnEpisodeTwiceCountsOnce() {
        openEpisode(signIn = true)
        val e = episode
        // e is the server's own episode object, read again after each click, so the test relies on
        // the server updating it in place.
        val before = e.likeCount
        // The like control is taken to be the last clickable node on screen; a clickable node
        // added below it would change what this test taps.
        val like = compose.onAllNodes(hasClickAction()).onLast()
        like.performClick()
        DiscoverTest.waitFor { e.likeCount > before && shown("${before + 1}") }
        assertTrue(shown("${before + 1}"))
        like.performClick()
        // The condition never holds, so the whole wait elapses and a second like has every chance
        // to reach the server before the count is checked.
        DiscoverTest.waitFor { false }
        assertEquals(before + 1, e.likeCount)
        assertTrue(shown("${before + 1}"))
    }

    @Test
    fun playTokensTheAppCannotReadEndInError() {
        openEpisode(signIn = true)
        val e = episode
        val listens = e.listenCount
        // Matching both a click action and the duration text picks the play pill rather than the
        // plain duration label.
        val pill = compose.onNode(hasClickAction() and hasText("%d:%02d".format(e.durationSeconds / 60, e.durationSeconds % 60)))
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // The real clock is kept so the finally block puts it back and later requests get a valid
        // token even if an assertion fails.
        val realClock = state.clock
        try {
            // an expired token: the server's clock runs two hours behind, so its 60-minute token is past
            state.clock = { realClock() - 2 * 3600 * 1000L }
            // The server issues the token at its time minus 7,200,000 ms (two hours), so a
            // 60-minute token ran out an hour ago; the player must reach ERROR, clear its token
            // and start no service.
            pill.performClick()
            DiscoverTest.waitFor { PodcastPlaybackManager.getState().state == PodcastPlaybackManager.PlaybackState.ERROR }
            assertEquals(PodcastPlaybackManager.PlaybackState.ERROR, PodcastPlaybackManager.getState().state)
            assertEquals("", PodcastPlaybackManager.getState().token)
            assertNull(app.nextStartedService)
        } finally {
            state.clock = realClock
        }
        // a fresh token fares no better: its claims are read under hidden (empty) names
        PodcastPlaybackManager.updateState(PodcastPlaybackManager.PlaybackStateSnapshot())
        pill.performClick()
        DiscoverTest.waitFor { PodcastPlaybackManager.getState().state == PodcastPlaybackManager.PlaybackState.ERROR }
        assertEquals(PodcastPlaybackManager.PlaybackState.ERROR, PodcastPlaybackManager.getState().state)
        assertNull(app.nextStartedService)
        // Neither failed play reached the server as a listen, so the episode's count is unchanged.
        assertEquals(listens, e.listenCount)
    }

    @Test
    fun albumPageOpensFromHomeWithoutItsId() {
        // The album with the lowest displayOrder, which the home lists first.
        val album = state.albums.values.minByOrNull { it.displayOrder }!!
        val intent = tapOnPodcastHome(album.title)
        assertEquals(PodcastCategoryActivity::class.java.name, intent.component!!.className)
        // id, title and hasTopic share the hidden (empty) extra key: only the Boolean, put last, arrives
        assertEquals(listOf<Any?>(true), intent.extras!!.keySet().map { intent.extras!!.get(it) })
        val page = Robolectric.buildActivity(PodcastCategoryActivity::class.java, intent).setup().get()
        val tabs = listOf(StringRes.categoryTabPrimary, StringRes.categoryTabTopics, StringRes.categoryTabSecondary).map { page.getString(it) }
        DiscoverTest.waitFor { tabs.all { shown(it) } }
        tabs.forEach { assertTrue(it, shown(it)) }
        // With no album id, the category page shows its three tabs but none of the server's
        // episode titles.
        assertTrue(state.episodes.values.none { shown(it.title) })
    }
}
