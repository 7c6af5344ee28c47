/*
 * Shows the detail of one podcast episode whose integer id comes from the launching intent.
 * onCreate keeps the result in remembered Compose state, starts loadData in a LaunchedEffect and
 * redraws once the state is set; the content's onClick callback finishes the activity. loadData
 * asks the reader store for the episode and turns any exception into a result marked unsuccessful.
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
import co.pririno.model.EpisodePost
import co.pririno.model.PodcastEpisodeDetailResult
import co.pririno.model.ReaderDbUtils
import life.readerui.ByteTransforms

class PodcastEpisodeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, so the load then asks for episode 0.
        val episodeId = intent.getIntExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 0)

        setContent {
            var episodeResult by remember { mutableStateOf<PodcastEpisodeDetailResult?>(null) }

            // The state is plain remember, so a recreated activity starts at null and loads again.
            LaunchedEffect(episodeId) {
                episodeResult = loadData(episodeId)
            }

            // The content is shown with a null result while the episode is still loading
            EpisodeDetailContent(
                result = episodeResult,
                onClick = { finish() }
            )
        }
    }

    // Returns a failed result when the request fails
    private suspend fun loadData(episodeId: Int): PodcastEpisodeDetailResult? {
        return try {
            val api = ReaderDbUtils.getReaderStore(this)
            val req = EpisodePost().apply { this.episodeId = episodeId }
            // A null from the store stays null and keeps the loading view, while a result of
            // another type throws here and is caught below.
            api.getPodcastEpisodeDetail(req) as PodcastEpisodeDetailResult?
        } catch (e: Exception) {
            PodcastEpisodeDetailResult().apply { success = false }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, not only after onCreate.
        PodcastPlaybackManager.syncState()
    }
}
