/*
 * Waits 4000 ms, then clears the pending episode id unless that same episode is current and
 * playing by then.
 */
package co.pririno.podcast

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Clears the pending episode after a delay unless that episode is playing by then. */
internal suspend fun clearPendingAfterDelay(
    pendingEpisodeId: MutableState<Int?>,
    playbackInfo: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>,
) {
    val expected = PodcastComposeFragment.pendingEpisodeIdOf(pendingEpisodeId) ?: return
    // If the coroutine is cancelled during this delay, it throws CancellationException and nothing
    // is cleared.
    delay(4000)
    // If the pending id changed meanwhile (e.g. 7 became 9 or null), this call leaves the state
    // alone.
    if (PodcastComposeFragment.pendingEpisodeIdOf(pendingEpisodeId) != expected) return
    val playing = PodcastComposeFragment.playbackStateOf(playbackInfo).episode?.episodeId == expected &&
        PodcastComposeFragment.playbackStateOf(playbackInfo).isPlaying
    if (!playing) {
        PodcastComposeFragment.setPendingEpisodeIdState(pendingEpisodeId, null)
    }
}
