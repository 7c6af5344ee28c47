/*
 * Pairs REST calls with the spinner overlay from RequestHelpers. The generic form puts the overlay
 * over the activity's content before requesting and removes it just before the callback runs, on
 * the main thread. The Fragment pair shows and hides the same overlay through the fragment's
 * activity.
 */
package life.readerui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import co.pririno.model.RestResult
import kotlinx.coroutines.Job

/** Like [requestRest], with a spinner over the activity's content until [callback] runs. */
inline fun <P, reified R : RestResult> showLoadingForFragment(
    activity: AppCompatActivity,
    noinline call: suspend (P) -> R,
    post: P,
    noinline callback: (R) -> Unit
): Job {
    // With no content view the request still runs, only without a spinner.
    activity.findViewById<View>(android.R.id.content)?.let { showLoadingOverlay(activity, it) }
    return requestRest(activity, call, post) { result ->
        hideLoadingOverlay(activity)
        callback(result)
    }
}

/** Covers [view] of the fragment's screen with a spinner, until [hideLoadingForFragment]. */
fun showLoadingForFragment(fragment: Fragment, view: View) {
    // A fragment with no activity shows nothing, and hideLoadingForFragment then removes nothing.
    fragment.activity?.let { showLoadingOverlay(it, view) }
}

fun hideLoadingForFragment(fragment: Fragment) {
    fragment.activity?.let { hideLoadingOverlay(it) }
}
