/*
 * Builds explicit Intents for a target class from key/value pairs, choosing the typed putExtra
 * overload for each value at runtime. It also collects small context helpers for the UI thread,
 * night mode and pixel sizes. All the createIntent variants end up in the array form, which adds
 * extras in the given order, so a repeated key keeps its last value.
 */
package app.text

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.math.min

/** Intents with extras from key/value pairs, and small UI helpers the screens share. */
object IntentFactory {

    /**
     * This is named createIntentOf on the JVM because the vararg overload compiles to the same
     * array parameter and the two would otherwise clash.
     */
    @JvmStatic
    @JvmName("createIntentOf")
    fun createIntent(context: Context, cls: Class<*>, extras: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(context, cls)
        for ((key, value) in extras) putExtra(intent, key, value)
        return intent
    }

    @JvmStatic
    fun createIntent(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>): Intent =
        createIntent(context, cls, extras)

    @JvmStatic
    fun create(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>): Intent =
        createIntent(context, cls, extras)

    @JvmStatic
    fun newIntent(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>): Intent =
        createIntent(context, cls, extras)

    private fun putExtra(intent: Intent, key: String, value: Any?) {
        // Branch order matters. String is tested before CharSequence, so plain strings go in as
        // String extras. Parcelable is tested before Serializable, so a value that is both is
        // parcelled.
        when (value) {
            // A null value is cast to Serializable only to select an overload, which stores a null
            // extra under the key.
            null -> intent.putExtra(key, null as Serializable?)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Byte -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            is BooleanArray -> intent.putExtra(key, value)
            is Array<*> -> when {
                // isArrayOf checks the array's runtime element type, so an Array<Any> that happens
                // to hold only strings falls through to the Serializable branch.
                value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String>)
                value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable>)
                else -> intent.putExtra(key, value as Serializable)
            }
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("extra $key: unsupported type ${value.javaClass.name}")
        }
    }

    /** Runs [action] on the main thread, with [context]. */
    @JvmStatic
    fun runOnUiThread(context: Context, action: (Context) -> Unit) {
        // On an Activity, action runs at once when the caller is already on the UI thread. Any
        // other context always posts it to the main looper, so it runs later.
        if (context is Activity) context.runOnUiThread { action(context) }
        else Handler(Looper.getMainLooper()).post { action(context) }
    }

    @JvmStatic
    fun onUiThread(context: Context, action: () -> Unit) = runOnUiThread(context) { action() }

    @JvmStatic
    fun runWithContext(context: Context, action: Context.() -> Unit) = context.action()

    /** Whether the app shows its dark theme now. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Whether the system (not the app's own setting) is in dark mode. */
    @JvmStatic
    fun isSystemDarkMode(context: Context): Boolean =
        context.applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES

    /** The dark backgrounds are the alternate images. */
    @JvmStatic
    fun useAlternateImages(fragment: Fragment): Boolean = isNightMode(fragment.requireContext())

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** [dp] as pixels, at most 85% of the screen width. */
    @JvmStatic
    fun dialogWidth(context: Context, dp: Int): Int =
        min(dpToPx(context, dp), (context.resources.displayMetrics.widthPixels * 0.85f).toInt())
}
