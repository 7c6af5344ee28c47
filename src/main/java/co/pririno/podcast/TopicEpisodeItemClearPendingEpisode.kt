package co.pririno.podcast

import androidx.compose.runtime.MutableState

// Drops the pending marker once the requested episode has become the current one.
internal fun clearPendingEpisode(pendingEpisodeId: MutableState<Int?>, playbackInfo: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>) {
    val pending = pendingEpisodeId.value ?: return
    val currentEpisode = playbackInfo.value.episode
    if (currentEpisode?.episodeId == pending) {
        pendingEpisodeId.value = null
    }
}
