/*
 * Supplies the passphrase for LCP-protected books. When the session has an email and no passphrase
 * has been found yet, the answer is built without asking the user: the email alone, or the stored
 * passphrase and the email joined by "#". In every other case the user is prompted, if prompting
 * is allowed. The prompt runs on the main thread and suspends the caller until a listener resumes
 * it. Confirming returns the entry only if it matches the session email, ignoring case. Cancelling
 * or dismissing the dialog returns null.
 */
package co.pririno.reader

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import app.reader.binding.EditFormBinding
import app.text.SimpleTextWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import life.tti.common.model.SessionState
import org.readium.r2.lcp.LcpAuthenticating
import org.readium.r2.lcp.LcpAuthenticating.AuthenticatedLicense
import org.readium.r2.lcp.LcpAuthenticating.AuthenticationReason
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PririnoAuthentication(
    var context: Context
) : LcpAuthenticating {
    /**
     * A single stored value is shared by every instance, because it lives in the companion.
     * Setting it to null or an empty string makes the silent answer fall back to the bare email.
     */
    companion object PassphraseStore {
        private var passphrase: String? = null

        fun storePassphrase(value: String?) {
            passphrase = value
        }
    }

    /**
     * For example, with stored passphrase "abc" and session email "x@y", this returns "abc#x@y".
     * With no stored passphrase it returns "x@y". The silent path is taken only for
     * PassphraseNotFound, so an InvalidPassphrase retry always goes to the dialog.
     */
    override suspend fun retrievePassphrase(license: AuthenticatedLicense, reason: AuthenticationReason, allowUserInteraction: Boolean): String? {
        val email = SessionState.email
        if (email.isNotEmpty() && reason == AuthenticationReason.PassphraseNotFound) {
            val storedPassphrase = passphrase
            if (storedPassphrase.isNullOrEmpty()) {
                return email
            }

            return "$storedPassphrase#$email"
        }

        // Without user interaction there is nothing more to try, so the result is null. The dialog
        // is shown from the main dispatcher because it touches views.
        return if (!allowUserInteraction) {
            null
        } else {
            withContext(Dispatchers.Main) {
                showPassphraseDialog(license, reason)
            }
        }
    }

    private suspend fun showPassphraseDialog(license: AuthenticatedLicense, reason: AuthenticationReason): String? {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = EditFormBinding.inflate(inflater)

        val toolbar = binding.toolbar
        val toolbarTitle = binding.headerText
        val confirmButton = binding.submitButton
        val password = binding.inputField
        // After each edit, the confirm button is enabled only while the field holds at least one
        // character.
        password.addTextChangedListener(PasswordWatcher(confirmButton, password))

        // On InvalidPassphrase, a separate alert reports the failure on top of the entry dialog.
        // On PassphraseNotFound, only the header text is set.
        when (reason) {
            AuthenticationReason.InvalidPassphrase -> {
                AlertDialog.Builder(context, StyleIds.alertDialog).apply {
                    setMessage(StringIds.invalidPassphrase)
                    setPositiveButton(StringIds.ok, null)
                }.create().show()
            }
            AuthenticationReason.PassphraseNotFound -> {
                toolbarTitle.setText(StringIds.enterPassphrase)
            }
        }
        // The coroutine stays suspended until a listener resumes this continuation. Cancel and
        // dismiss resume with null, and a matching confirm resumes with the lowercased entry.
        return suspendCoroutine { it ->
            val builder = AlertDialog.Builder(context)
                .setView(binding.root)

            val dialog = builder.create()
            // Touches outside the dialog leave it open, so it only closes through the listeners
            // below.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnShowListener(ShowListener(password, dialog, this@PririnoAuthentication))
            toolbar.setNavigationOnClickListener(CancelClickListener(dialog, it))
            confirmButton.setOnClickListener(ConfirmClickListener(password, this@PririnoAuthentication, dialog, it))
            dialog.setOnDismissListener(DismissListener(it))
            dialog.show()
        }
    }

    private class PasswordWatcher(
        private val button: AppCompatButton,
        private val input: EditText
    ) : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            button.setEnabled(input.text!!.length > 0)
        }
    }

    private class ShowListener(
        private val input: EditText,
        private val dialog: AlertDialog,
        private val authentication: PririnoAuthentication
    ) : DialogInterface.OnShowListener {
        private class ShowFocusRunnable(
            private val input: EditText,
            private val dialog: AlertDialog,
            private val authentication: PririnoAuthentication
        ) : Runnable {
            override fun run() {
                input.requestFocus()
                val window = dialog.window
                if (window != null) {
                    val softInputMode = 5
                    window.setSoftInputMode(softInputMode)
                }
                val imm = authentication.context.getSystemService("input_method") as InputMethodManager
                imm.showSoftInput(input, 1)
            }
        }

        /**
         * Posting to the input's message queue runs the focus and keyboard request after the
         * dialog has been shown.
         */
        override fun onShow(di: DialogInterface) {
            val runnable: Runnable = PririnoAuthentication.ShowListener.ShowFocusRunnable(this.input, dialog, this.authentication)
            this.input.post(runnable)
        }
    }

    private class CancelClickListener(
        private val dialog: AlertDialog,
        private val continuation: Continuation<String?>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // hide() leaves the dialog undismissed, so DismissListener is not triggered from here.
            dialog.hide()
            continuation.resume(null)
        }
    }

    private class ConfirmClickListener(
        private val input: EditText,
        private val authentication: PririnoAuthentication,
        private val dialog: AlertDialog,
        private val continuation: Continuation<String?>
    ) : View.OnClickListener {
        /**
         * Both sides are lowercased with the default locale before comparing. So "User@Mail" and
         * "user@mail" match and resume with "user@mail". A mismatch shows an alert and keeps the
         * entry dialog open.
         */
        override fun onClick(v: View) {
            if (input.text.toString().lowercase(Locale.getDefault()) != SessionState.email.lowercase(
                    Locale.getDefault())) {
                AlertDialog.Builder(authentication.context, StyleIds.alertDialog).apply {
                    setMessage(StringIds.passphraseMismatch)
                    setPositiveButton(StringIds.ok, null)
                }.create().show()
            } else {
                dialog.hide()
                continuation.resume(input.text.toString().lowercase(Locale.getDefault()))
            }
        }
    }

    private class DismissListener(
        private val continuation: Continuation<String?>
    ) : DialogInterface.OnDismissListener {
        /**
         * Runs when the dialog is dismissed other than through the two buttons, for example with
         * the back key.
         */
        override fun onDismiss(di: DialogInterface) {
            continuation.resume(null)
        }
    }
}
