package co.pririno.podcast

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** Producer for the activity's viewModels delegate; returns the result of [ComponentActivity.getDefaultViewModelProviderFactory]. */
class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
