package co.pririno.podcast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls position and duration every second while the scope is active and the
 * service is bound, and pushes them into the playback state.
 */
internal suspend fun startProgressUpdates(coroutineScope: CoroutineScope) {
    while (coroutineScope.isActive && PodcastPlaybackManager.isBound()) {
        val manager = PodcastPlaybackManager

        // Poll position/duration to keep the UI state in sync
        val pos = manager.getPosition()
        val dur = manager.getDuration()
        manager.updateState(PodcastPlaybackManager.getState().copy(position = pos, duration = dur))

        manager.updateProgress(pos, dur)

        // Auto-complete when playback stops within 1.5 seconds of the end
        if (PodcastPlaybackManager.getState().state == PodcastPlaybackManager.PlaybackState.STOPPED &&
            dur > 0L && pos in dur - 1500 until dur
        ) {
            manager.updateState(PodcastPlaybackManager.getState().copy(position = dur))
            manager.updateProgress(dur, dur)
        }

        delay(1000L)
    }
}
