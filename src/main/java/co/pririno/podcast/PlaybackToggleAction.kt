/*
 * Toggles playback for one episode when invoked. If that episode is the active, unfinished one, it
 * stops playback. Otherwise it passes a login check and then starts playback, recording which
 * episode was started and when in shared state.
 */
package co.pririno.podcast

import androidx.compose.runtime.MutableState
import co.pririno.model.PodcastEpisode
import life.readerui.ReaderAppKt

class PlaybackToggleAction(
    private val activity: PodcastCategoryActivity,
    private val episode: PodcastEpisode,
    private val playbackState: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>,
    private val selectedEpisodeId: MutableState<Int?>,
    private val startedEpisodeId: MutableState<Int?>,
    private val startedAt: MutableState<Long>,
) : () -> Unit {
    override fun invoke() = togglePlayback()

    private fun togglePlayback() {
        val current = playbackState.value.episode
        // Episodes match by id, so a null current episode is never treated as the tapped one.
        val isCurrentEpisode = (current != null) && (current.episodeId == episode.episodeId)
        val snapshot = playbackState.value
        // The tapped episode is stopped only while it is active and not yet played to its end
        val shouldStopCurrent = isCurrentEpisode &&
            (snapshot.state != PodcastPlaybackManager.PlaybackState.STOPPED) &&
            ((snapshot.duration <= 0) || (snapshot.position < snapshot.duration))

        // Example: a duration of 300 with a position of 300 counts as finished, so the episode
        // plays again. A duration of 0 stops playback in any non-stopped state.
        if (isCurrentEpisode && shouldStopCurrent) {
            selectedEpisodeId.value = null
            PodcastPlaybackManager.stop()
        } else if (ReaderAppKt.requireLogin(activity)) {
            // This branch runs only when requireLogin returns true; otherwise no state changes.
            startedEpisodeId.value = episode.episodeId
            selectedEpisodeId.value = episode.episodeId
            startedAt.value = System.currentTimeMillis()
            PodcastPlaybackManager.play(episode)
        }
    }
}
