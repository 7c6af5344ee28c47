package co.pririno.podcast

import androidx.activity.ComponentActivity
import androidx.lifecycle.h0_2

/** Producer for the activity's viewModels delegate; returns the result of [ComponentActivity.v]. */
class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> h0_2.c_2 {
    override fun invoke(): h0_2.c_2 = activity.v()
}
