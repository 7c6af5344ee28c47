/*
 * Detaches a playback state snapshot observer from PodcastPlaybackManager when this effect result
 * is disposed, so it stops receiving state.
 */
package co.pririno.podcast

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Observer

/** Removes the given observer from [PodcastPlaybackManager] when disposed. */
class PlaybackLifecycleObserverDisposable(
    private val observer: Observer<PodcastPlaybackManager.PlaybackStateSnapshot>,
) : DisposableEffectResult {
    override fun dispose() {
        PodcastPlaybackManager.removeStateObserver(observer)
    }
}
