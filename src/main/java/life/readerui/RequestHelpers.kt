/*
 * Runs background work tied to an activity's lifecycle and shows a touch-blocking spinner over its
 * screen. launchRequest runs a block on the IO dispatcher and reports failures through an
 * exception handler. requestRest runs a typed REST call, turns a thrown exception into a failed
 * result, and delivers the result on the main thread. showLoadingOverlay and hideLoadingOverlay
 * share one tagged view inside android.R.id.content, so an activity has at most one overlay.
 * configureWebView applies the WebView settings the app's pages share.
 */
package life.readerui

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import co.pririno.model.RestResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "Request"
/**
 * The overlay is found only by this tag: hideLoadingOverlay removes what showLoadingOverlay added.
 */
private const val OVERLAY_TAG = "loadingOverlay"

/**
 * Runs [block] off the main thread for as long as the activity lives. A failure (a network or
 * database error) is logged; with [showError] its message is also shown in a toast.
 */
@JvmName("launchRequestOn")
fun AppCompatActivity.launchRequest(showError: Boolean = true, block: suspend () -> Unit): Job {
    val activity = this
    // The handler sees only failures that escape block; cancellation, as when the activity is
    // destroyed, is not reported.
    val handler = CoroutineExceptionHandler { _, e ->
        Log.e(TAG, "request failed", e)
        // A finishing activity gets no toast. The toast is made on the UI thread, and an exception
        // with no message shows its class name.
        if (showError && !activity.isFinishing) {
            activity.runOnUiThread {
                Toast.makeText(activity, e.message ?: e.javaClass.simpleName, Toast.LENGTH_SHORT).show()
            }
        }
    }
    // Adding handler to the context is what routes failures to it. lifecycleScope uses a
    // SupervisorJob, so one failed request leaves the others running.
    return lifecycleScope.launch(Dispatchers.IO + handler) { block() }
}

fun launchRequest(activity: AppCompatActivity, showError: Boolean = true, block: suspend () -> Unit): Job =
    activity.launchRequest(showError, block)

/** Same as [launchRequest]. */
fun AppCompatActivity.requestAsync(block: suspend () -> Unit): Job = launchRequest(true, block)

/**
 * Calls [call] with [post] off the main thread and hands its result to [callback] on the main
 * thread. When the call throws, the error is logged and [callback] gets a failed result of the
 * same type (success = false, no messages) when that type can be made without arguments.
 * [call] is an ApiService method taking [post]; only the result type is named by callers.
 */
inline fun <reified R : RestResult> requestRest(
    activity: AppCompatActivity,
    noinline call: suspend (Nothing) -> R,
    post: Any?,
    noinline callback: (R) -> Unit
): Job = requestRestOf(activity, call, post, R::class.java, callback)

@JvmName("requestRestOn")
inline fun <reified R : RestResult> AppCompatActivity.requestRest(
    noinline call: suspend (Nothing) -> R,
    post: Any?,
    noinline callback: (R) -> Unit
): Job = requestRestOf(this, call, post, R::class.java, callback)

/**
 * requestRestOf is the non-inline body both requestRest forms share. It takes the result class
 * because reified types exist only in inline functions, and the cast below is unchecked.
 */
@Suppress("UNCHECKED_CAST")
fun <R : RestResult> requestRestOf(
    activity: AppCompatActivity,
    call: suspend (Nothing) -> R,
    post: Any?,
    type: Class<R>,
    callback: (R) -> Unit
): Job = activity.lifecycleScope.launch(Dispatchers.IO) {
    // The cast lets call take post as Any?. post must be the type call really expects; otherwise a
    // ClassCastException is thrown inside the try and becomes a failed result.
    val result: R? = try {
        (call as suspend (Any?) -> R)(post)
    } catch (e: Exception) {
        Log.e(TAG, "request failed", e)
        // When no failed result can be built, failedResult returns null and callback is not called
        // at all.
        failedResult(type)
    }
    if (result != null) {
        // callback always runs on the main thread.
        withContext(Dispatchers.Main) { callback(result) }
    }
}

/**
 * This needs a no-argument constructor, which a Kotlin class has when all its constructor
 * parameters have defaults. A missing, inaccessible or throwing constructor gives null.
 */
private fun <R : RestResult> failedResult(type: Class<R>): R? = try {
    type.getDeclaredConstructor().newInstance().apply { success = false }
} catch (e: ReflectiveOperationException) {
    null
}

/** Covers [view] with a progress spinner that also takes its touches, until [hideLoadingOverlay]. */
fun showLoadingOverlay(activity: Activity, view: View) {
    // Without a content view there is nothing to cover, and the call is ignored.
    val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
    // Removing an earlier overlay first keeps just one, so the tag lookup in hideLoadingOverlay
    // finds it.
    hideLoadingOverlay(activity)
    val overlay = FrameLayout(activity).apply {
        tag = OVERLAY_TAG
        // Clickable and focusable, the overlay takes the touches and focus meant for the views
        // under it.
        isClickable = true
        isFocusable = true
        addView(ProgressBar(activity), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.Gravity.CENTER))
    }
    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // The overlay takes the view's size and its offset from content. Content itself, or a view not
    // yet laid out with width or height 0, gets a full-screen overlay. Example: view 1080x600 at
    // window (0, 300), content at (0, 80), gives a 1080x600 overlay with top margin 220.
    if (view !== content && view.width > 0 && view.height > 0) {
        val at = IntArray(2)
        val base = IntArray(2)
        view.getLocationInWindow(at)
        content.getLocationInWindow(base)
        params.width = view.width
        params.height = view.height
        params.leftMargin = at[0] - base[0]
        params.topMargin = at[1] - base[1]
    }
    // Added last, the overlay is drawn above the children already in content.
    content.addView(overlay, params)
}

@JvmName("showLoadingOverlayOn")
fun Activity.showLoadingOverlay(view: View) = showLoadingOverlay(this, view)

fun hideLoadingOverlay(activity: Activity) {
    val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
    // findViewWithTag also searches nested views. With no overlay present nothing happens, so
    // hiding twice does nothing more.
    content.findViewWithTag<View>(OVERLAY_TAG)?.let { content.removeView(it) }
}

@JvmName("hideLoadingOverlayOn")
fun Activity.hideLoadingOverlay() = hideLoadingOverlay(this)

/** The settings every web page of the app shares; callers turn on JavaScript themselves. */
fun configureWebView(webView: WebView) {
    // DOM storage gives pages localStorage. Overview mode with a wide viewport fits the page width
    // to the screen, and the encoding applies to content that declares none.
    webView.settings.apply {
        domStorageEnabled = true
        loadWithOverviewMode = true
        useWideViewPort = true
        defaultTextEncodingName = "utf-8"
    }
}

@JvmName("configureWebViewOf")
fun WebView.configureWebView() = configureWebView(this)
