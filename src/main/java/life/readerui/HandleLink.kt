/*
 * Opens http and https links in whichever app views them and logs every other link with its title.
 * The Activity extension forwards with no title.
 */
package life.readerui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Opens a link from an ad or a store item: a web address goes to the browser; a blank link does
 * nothing. In-app keys (menus, sets) are not handled here and are logged.
 */
fun handleLink(activity: Activity, link: String?, title: String? = null) {
    if (link.isNullOrBlank()) return
    val uri = Uri.parse(link)
    // The scheme is compared case-sensitively, so only lowercase http or https goes out; anything
    // else is logged.
    if (uri.scheme == "http" || uri.scheme == "https") {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Log.w("handleLink", "no app opens $link", e)
        }
    } else {
        Log.w("handleLink", "unhandled link $link ($title)")
    }
}

@JvmName("handleLinkOf")
fun Activity.handleLink(link: String?) = handleLink(this, link, null)
