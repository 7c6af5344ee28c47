/*
 * Shows a Compose playback screen for one podcast episode. The episode id comes from the launching
 * intent, and the episode detail is fetched once through loadData. Playback state reaches the
 * screen through an observer registered with PodcastPlaybackManager, and the screen's callbacks
 * map straight onto manager calls. onResume asks the manager to resync, and onDestroy removes the
 * observer that the first effect registered.
 */
package co.pririno.podcast

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Observer
import co.pririno.model.EpisodePost
import co.pririno.model.PodcastEpisodeDetailResult
import co.pririno.model.ReaderDbUtils
import life.readerui.StringCipher

class PodcastPlaybackActivity : AppCompatActivity() {

    /**
     * Held in a field so onDestroy can remove the same instance. It stays null until the first
     * effect runs, so nothing is removed if composition never started.
     */
    private var playbackObserver: Observer<PodcastPlaybackManager.PlaybackStateSnapshot>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields id 0, which is still sent to loadData.
        val episodeId = intent.getIntExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 0)

        setContent {
            var episode by remember { mutableStateOf<PodcastEpisodeDetailResult?>(null) }
            // Seeded from the manager's current snapshot so the screen has a state to show before
            // the observer first fires.
            var playbackInfo by remember { mutableStateOf(PodcastPlaybackManager.getState()) }

            LaunchedEffect(Unit) {
                playbackObserver = Observer<PodcastPlaybackManager.PlaybackStateSnapshot> { info -> playbackInfo = info }
                playbackObserver?.let { PodcastPlaybackManager.addStateObserver(it) }
            }

            LaunchedEffect(episodeId) {
                // Keyed on episodeId, so the fetch runs once for this id. A failed fetch leaves
                // episode null.
                episode = loadData(episodeId)
            }

            PodcastPlaybackScreen(
                result = episode,
                playbackState = playbackInfo,
                onPrevious = { finish() },
                onPlayPause = { PodcastPlaybackManager.togglePlayPause() },
                onSeek = { position: Long -> PodcastPlaybackManager.seekTo(position) },
                onSkipForward = { PodcastPlaybackManager.seekForward() },
                onSkipBackward = { PodcastPlaybackManager.seekForward(false) },
                onMore = {
                    PodcastPlaybackManager.stop()
                    finish()
                },
                activity = this@PodcastPlaybackActivity
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including right after onCreate.
        PodcastPlaybackManager.syncState()
    }

    override fun onDestroy() {
        super.onDestroy()
        playbackObserver?.let { PodcastPlaybackManager.removeStateObserver(it) }
    }

    suspend fun loadData(episodeId: Int): PodcastEpisodeDetailResult? {
        return try {
            val apiService = ReaderDbUtils.getReaderStore(this)
            val post = EpisodePost()
            post.episodeId = episodeId
            apiService.getPodcastEpisodeDetail(post)
        } catch (ignored: Exception) {
            // Any failure, in the store lookup or in the request, becomes null, which the screen
            // gets as result = null, just as it does while loading.
            null
        }
    }
}
