/*
 * Adapts a Kotlin lambda into a View.OnClickListener, passing each clicked view to it.
 */
package listener

import android.view.View

/** A click listener made from a lambda. */
class ViewClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = action(v)
}
