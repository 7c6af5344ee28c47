/*
 * Unregisters its playback-state observer from PodcastPlaybackManager when the Compose effect that
 * returned this result is disposed.
 */
package co.pririno.podcast

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Observer

class ListenerDisposable(private val observer: Observer<PodcastPlaybackManager.PlaybackStateSnapshot>) : DisposableEffectResult {
    override fun dispose() {
        PodcastPlaybackManager.removeStateObserver(observer)
    }
}
