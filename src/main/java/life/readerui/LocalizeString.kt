/*
 * Turns a server message key into text: getIdentifier looks for a string resource of that name in
 * the app package, and 0 means none, so an unknown key comes back as itself.
 */
package life.readerui

import android.content.Context

/**
 * The text for a message key sent by the server: the app's string resource of that name, or the key
 * itself when the app has no such resource.
 */
fun localizeString(ctx: Context, key: String): String {
    val id = ctx.resources.getIdentifier(key, "string", ctx.packageName)
    return if (id != 0) ctx.getString(id) else key
}

@JvmName("localizeStringOf")
fun Context.localizeString(key: String): String = localizeString(this, key)
