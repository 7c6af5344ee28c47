/*
 * Builds a platform string such as "Android 14" from Build.VERSION.RELEASE.
 */
package life.readerui

import android.os.Build

/** What the API client tells the server about the app's platform. */
object AppInfo {
    @JvmStatic
    fun getHeaderValue(): String = "Android " + Build.VERSION.RELEASE
}
