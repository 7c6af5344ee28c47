package co.pririno.podcast

import androidx.compose.runtime.MutableState
import co.pririno.model.PodcastEpisode
import kotlinx.coroutines.delay

/**
 * Waits 4s after an episode became pending; if it is still pending and is then not the
 * current, playing episode, the pending mark is cleared.
 */
internal suspend fun clearStalePendingEpisode(
    p: MutableState<Int?>,
    b: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>
) {
    val sel = p.value ?: return
    delay(4000)
    val still = p.value
    if (still != sel) return
    val effCur: PodcastEpisode? = b.value.episode
    if ((effCur?.episodeId == sel) && b.value.isPlaying) {
        return
    }
    p.value = null
}
