package co.pririno.podcast

import android.util.Log
import life.readerui.StringCipher

/**
 * Internal callback from the service to update our UI state.
 */
internal class ServicePlaybackListener : PodcastPlaybackService.PlaybackListener {
    override fun onStateChanged(state: PodcastPlaybackManager.PlaybackState) {
        // When playback prepares or starts while an episode is pending,
        // show that episode with reset progress.
        if (
            (state == PodcastPlaybackManager.PlaybackState.PREPARING ||
                state == PodcastPlaybackManager.PlaybackState.PLAYING) &&
            PodcastPlaybackManager.pendingEpisode != null
        ) {
            val newEpisode = PodcastPlaybackManager.pendingEpisode
            PodcastPlaybackManager.pendingEpisode = null
            if (newEpisode != null) {
                // Update UI to show new episode immediately with reset progress
                PodcastPlaybackManager.updateState(
                    PodcastPlaybackManager.getState().copy(
                        state = state,
                        episode = newEpisode,
                        position = 0L,
                        duration = 0L,
                    ),
                )
                try {
                    PodcastPlaybackManager.onEpisodeSwitched(newEpisode)
                } catch (_: Exception) {
                    // Failures here do not stop the episode switch
                }
                return
            }
        }
        PodcastPlaybackManager.updateState(
            PodcastPlaybackManager.getState().copy(state = state),
        )
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        PodcastPlaybackManager.updateState(
            PodcastPlaybackManager.getState().copy(isPlaying = isPlaying),
        )
    }

    override fun onPlaybackError(message: String) {
        Log.e(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + message,
        )
        // Clear the pending episode on error
        PodcastPlaybackManager.pendingEpisode = null
        PodcastPlaybackManager.updateState(
            PodcastPlaybackManager.getState().copy(
                state = PodcastPlaybackManager.PlaybackState.ERROR,
            ),
        )
    }
}
