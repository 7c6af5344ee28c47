/*
 * Clears the pending episode id once the playback snapshot's current episode has that id; a null
 * pending id or a missing current episode leaves it unchanged.
 */
package co.pririno.podcast

import androidx.compose.runtime.MutableState

internal suspend fun episodeIdResetEffect(
    pendingEpisodeId: MutableState<Int?>,
    playbackInfo: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>
) {
    pendingEpisodeId.value?.let { id ->
        val currentEpisode = playbackInfo.value.episode
        if (currentEpisode?.episodeId == id)
            pendingEpisodeId.value = null
    }
}
