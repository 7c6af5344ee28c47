package co.pririno.podcast

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Gives playback a few seconds to start; if the pending episode is still not playing, the marker is dropped.
internal suspend fun checkPendingEpisode(pendingEpisodeId: MutableState<Int?>, playbackInfo: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>) {
    val targetEpisodeId = pendingEpisodeId.value ?: return
    delay(4000)
    val latestPending = pendingEpisodeId.value
    if (latestPending == targetEpisodeId) {
        val current = playbackInfo.value.episode
        val isSameId = current?.episodeId == targetEpisodeId
        if (!(isSameId && playbackInfo.value.isPlaying)) {
            pendingEpisodeId.value = null
        }
    }
}
