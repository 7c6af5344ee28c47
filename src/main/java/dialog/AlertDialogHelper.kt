/*
 * Hands out a new AppCompat AlertDialog.Builder on each call, callable statically from Java.
 */
package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Builds the app's alert dialogs. */
object AlertDialogHelper {
    @JvmStatic
    fun create(context: Context): AlertDialog.Builder = AlertDialog.Builder(context)
}
