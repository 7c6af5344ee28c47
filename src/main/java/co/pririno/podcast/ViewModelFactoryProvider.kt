package co.pririno.podcast

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** Producer for the activity's viewModels delegate; returns the result of [ComponentActivity.getViewModelStore]. */
class ViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
