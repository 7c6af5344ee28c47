package co.pririno.podcast

import androidx.compose.runtime.MutableState
import co.pririno.model.PodcastEpisode
import life.readerui.ReaderAppKt

class PlaybackToggleAction(
    private val activity: PodcastCategoryActivity,
    private val episode: PodcastEpisode,
    private val playbackState: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>,
    private val selectedEpisodeId: MutableState<Long?>,
    private val startedEpisodeId: MutableState<Long?>,
    private val startedAt: MutableState<Long>,
) : () -> Unit {
    override fun invoke() = togglePlayback()

    private fun togglePlayback() {
        val current = PodcastCategoryActivity.getPlaybackState(playbackState).episode
        val isCurrentEpisode = (current != null) && (current.episodeId == episode.episodeId)
        val snapshot = PodcastCategoryActivity.getPlaybackState(playbackState)
        // The tapped episode is stopped only while it is active and not yet played to its end
        val shouldStopCurrent = isCurrentEpisode &&
            (snapshot.state != PodcastPlaybackManager.PlaybackState.STOPPED) &&
            ((snapshot.duration <= 0) || (snapshot.position < snapshot.duration))

        if (isCurrentEpisode && shouldStopCurrent) {
            PodcastCategoryActivity.setIndexState(selectedEpisodeId, null)
            PodcastPlaybackManager.stop()
        } else if (ReaderAppKt.requireLogin(activity)) {
            PodcastCategoryActivity.setIntegerState(startedEpisodeId, episode.episodeId)
            PodcastCategoryActivity.setIndexState(selectedEpisodeId, episode.episodeId)
            PodcastCategoryActivity.setLongState(startedAt, System.currentTimeMillis())
            PodcastPlaybackManager.play(episode)
        }
    }
}
