package dialog

import android.content.Context

/** Confirm dialogs: a title, a message, a confirm button that runs [onConfirm] and a cancel button. */
object DialogHelper {
    @JvmStatic
    @JvmOverloads
    fun showConfirmDialog(
        context: Context,
        titleRes: Int,
        messageRes: Int,
        buttonRes: Int = android.R.string.ok,
        onConfirm: () -> Unit
    ) {
        AlertDialogHelper.create(context)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(buttonRes) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
