package co.pririno.podcast

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.K_2

class PlaybackDisposer(
    private val observer: K_2,
) : DisposableEffectResult {
    override fun dispose() {
        PodcastPlaybackManager.removeObserver(observer)
    }
}
