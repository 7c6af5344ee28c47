package co.pririno.podcast

import androidx.compose.runtime.MutableState

internal suspend fun episodeIdResetEffect(
    pendingEpisodeId: MutableState<Int?>,
    playbackInfo: MutableState<PlaybackState>
) {
    pendingEpisodeId.value?.let { id ->
        val currentEpisode = playbackInfo.value.currentEpisode
        if (currentEpisode?.episodeId == id)
            pendingEpisodeId.value = null
    }
}
