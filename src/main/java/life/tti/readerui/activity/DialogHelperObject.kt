/*
 * Exposes dialog, devotion-plan date and share helpers from one object with @JvmStatic, so Java
 * calls them as static methods. Most members only forward to top-level functions of this package
 * that have the same names. Every confirm variant ends in the six-argument showConfirmDialog. That
 * method builds an AlertDialog with a positive button labelled by confirmRes and a cancel button,
 * shows it and returns it. The extensions at the bottom pass their receiver as the first argument.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.Spanned
import androidx.appcompat.app.AlertDialog
import co.pririno.model.DevotionPlan
import java.util.Date

/**
 * The dialog helpers of DialogHelper.kt under the one name the callers use, plus the confirm dialog:
 * a title, a message, a confirm button that runs [onConfirm] and a cancel button that runs
 * [onCancel].
 */
object DialogHelper {

    @JvmStatic
    @JvmOverloads
    fun showConfirmDialog(
        context: Context,
        titleRes: Int,
        messageRes: Int,
        confirmRes: Int = android.R.string.ok,
        onConfirm: () -> Unit
    ): AlertDialog = showConfirmDialog(context, titleRes, messageRes, confirmRes, onConfirm, {})

    /**
     * Each button runs its callback and then the dialog closes, as AlertDialog buttons do by
     * default.
     */
    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        titleRes: Int,
        messageRes: Int,
        confirmRes: Int,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(confirmRes) { _, _ -> onConfirm() }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
        .show()

    /**
     * The same dialog under another name, with the same OK default and the same empty cancel
     * action.
     */
    @JvmStatic
    @JvmOverloads
    fun showConfirm(
        context: Context,
        titleRes: Int,
        messageRes: Int,
        confirmRes: Int = android.R.string.ok,
        onConfirm: () -> Unit
    ): AlertDialog = showConfirmDialog(context, titleRes, messageRes, confirmRes, onConfirm, {})

    /**
     * Forwards unchanged, so it behaves the same as the six-argument showConfirmDialog.
     */
    @JvmStatic
    fun showConfirm(
        context: Context,
        titleRes: Int,
        messageRes: Int,
        confirmRes: Int,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ): AlertDialog = showConfirmDialog(context, titleRes, messageRes, confirmRes, onConfirm, onCancel)

    /**
     * The full package path reaches the top-level function; an unqualified call with these
     * arguments would resolve to this member and recurse.
     */
    @JvmStatic
    fun showMessageDialog(activity: Activity, stringResId: Int, onBuilder: (AlertDialog.Builder) -> Unit = {}) =
        life.tti.readerui.activity.showMessageDialog(activity, stringResId, onBuilder)

    /**
     * The empty default hook leaves the builder unchanged.
     */
    @JvmStatic
    fun showTitledHtmlDialog(activity: Activity, stringResId: Int, msg: Spanned, onBuilder: (AlertDialog.Builder) -> Unit = {}) =
        life.tti.readerui.activity.showTitledHtmlDialog(activity, stringResId, msg, onBuilder)

    /**
     * Forwards under the full package path, like showMessageDialog.
     */
    @JvmStatic
    fun showDialog(activity: Activity, title: String, msg: CharSequence, onBuilder: (AlertDialog.Builder) -> Unit = {}) =
        life.tti.readerui.activity.showDialog(activity, title, msg, onBuilder)

    /** A dialog with a title and a message whose OK button runs [onConfirm]. */
    @JvmStatic
    fun showDialog(context: Context, titleRes: Int, messageRes: Int, onConfirm: () -> Unit): AlertDialog =
        showConfirmDialog(context, titleRes, messageRes, android.R.string.ok, onConfirm, {})

    /** A warning with a title, a message and an OK button. */
    @JvmStatic
    fun showWarning(context: Context, titleRes: Int, messageRes: Int): AlertDialog = AlertDialog.Builder(context)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(android.R.string.ok, null)
        .show()

    /**
     * Forwards to the top-level function of the same name.
     */
    @JvmStatic
    fun fitDialogWidth(dialog: AlertDialog) = life.tti.readerui.activity.fitDialogWidth(dialog)

    /**
     * The plan's date arithmetic lives in the top-level functions; these three only expose it to
     * Java as statics.
     */
    @JvmStatic
    fun getDayIndex(devotionPlan: DevotionPlan, date: Date): Int =
        life.tti.readerui.activity.getDayIndex(devotionPlan, date)

    @JvmStatic
    fun getDateForDay(devotionPlan: DevotionPlan, day: Int): Date =
        life.tti.readerui.activity.getDateForDay(devotionPlan, day)

    /**
     * Forwards to the top-level markDay.
     */
    @JvmStatic
    fun markDay(devotionPlan: DevotionPlan, date: Date) = life.tti.readerui.activity.markDay(devotionPlan, date)

    @JvmStatic
    fun shareContent(context: Context, contentUri: Uri?, title: String? = null, text: String? = null, subject: String? = null) =
        life.tti.readerui.activity.shareContent(context, contentUri, title, text, subject)
}

/** Member-style forms of the DialogHelper.kt functions, for screens calling them on themselves. */
fun Activity.showMessageDialog(stringResId: Int, onBuilder: (AlertDialog.Builder) -> Unit = {}) =
    showMessageDialog(this, stringResId, onBuilder)

/**
 * The four-argument call matches the top-level function, not this extension, which takes only
 * three besides its receiver.
 */
fun Activity.showDialog(title: String, msg: CharSequence, onBuilder: (AlertDialog.Builder) -> Unit = {}) =
    showDialog(this, title, msg, onBuilder)

/**
 * Passes the Context receiver as the context argument; title, text and subject stay optional.
 */
fun Context.shareContent(contentUri: Uri?, title: String? = null, text: String? = null, subject: String? = null) =
    shareContent(this, contentUri, title, text, subject)
