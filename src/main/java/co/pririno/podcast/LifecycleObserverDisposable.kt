package co.pririno.podcast

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.w_2

/** Removes the given observer from the owner's lifecycle when disposed. */
class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: w_2,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.d(observer)
    }
}
