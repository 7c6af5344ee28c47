package co.pririno.podcast

import androidx.compose.runtime.MutableState

/** Clears the pending episode once playback has reached it. */
internal suspend fun clearPendingIfPlaybackMatches(
    pendingEpisodeId: MutableState<Int?>,
    playbackInfo: MutableState<PlaybackState>,
) {
    val pendingId = PodcastComposeFragment.pendingEpisodeIdOf(pendingEpisodeId) ?: return
    val playingId = PodcastComposeFragment.playbackStateOf(playbackInfo).currentEpisode?.episodeId
    if (playingId == pendingId) {
        PodcastComposeFragment.setPendingEpisodeIdState(pendingEpisodeId, null)
    }
}
