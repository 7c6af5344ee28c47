package co.pririno.podcast

import androidx.activity.ComponentActivity
import androidx.lifecycle.j0_2

/** Producer for the activity's viewModels delegate; returns the result of [ComponentActivity.i]. */
class ViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> j0_2 {
    override fun invoke(): j0_2 = activity.i()
}
