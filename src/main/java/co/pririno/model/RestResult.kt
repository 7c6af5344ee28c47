/*
 * Base result for REST responses, holding a success flag, messages and per-field errors, plus
 * helpers that localize the first error and show it in a dialog.
 */
package co.pririno.model

import android.content.Context
import java.io.Serializable
import life.readerui.localizeString
import dialog.AlertDialogHelper

open class RestResult : Serializable {
    var successMessage : String? = null
    var errorMessages : List<String> = listOf()
    var fieldErrors : Map<String, String> = mapOf()
    var warningMessages : List<String> = listOf()
    var success = true
    /**
     * Only the first error is used; with no errors this returns null, and showMessageBox passes
     * that null on.
     */
    fun message(ctx: Context) : String? = errorMessages.firstOrNull()?.let { localizeString(ctx, it) }
    fun showMessageBox(ctx: Context, ) {
        AlertDialogHelper.create(ctx).setMessage(message(ctx)).show()
    }
}
