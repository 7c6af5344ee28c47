/*
 * One-line helper that sets a view's visibility to VISIBLE.
 */
package util

import android.view.View

/** Makes [view] visible. */
fun show(view: View) {
    view.visibility = View.VISIBLE
}
