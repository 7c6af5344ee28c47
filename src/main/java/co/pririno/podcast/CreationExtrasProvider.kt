package co.pririno.podcast

import androidx.activity.ComponentActivity

/** Returns the result of [extrasProducer], or the activity's [ComponentActivity.w] result when there is no producer or it yields null. */
class CreationExtrasProvider(
    private val extrasProducer: (() -> A0.a_2?)?,
    private val activity: ComponentActivity,
) : () -> A0.a_2 {
    override fun invoke(): A0.a_2 =
        extrasProducer?.invoke() ?: activity.w()
}
