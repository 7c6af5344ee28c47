/*
 * Shows a screen asking the user to verify an email address, with actions to retry login, resend
 * the verification email, or reset the session. onCreate inflates the binding and reads the email
 * and password extras. It then calls setupViews, which reads both lateinit fields, so that call
 * must stay last. Confirm runs login, which posts a LoginPost through requestRest. The callback
 * stores the result and closes the screen once SessionState reports a login.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html

import app.ui.binding.ControlPanelBinding

import co.pririno.model.LoginPost
import co.pririno.model.LoginResult
import co.pririno.model.ReaderDbUtils
import co.pririno.reader.PririnoBaseActivity

import java.util.Locale

import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.hideLoadingOverlay
import life.readerui.requestRest
import life.readerui.showLoadingOverlay
import life.tti.common.model.SessionState

import dialog.AlertDialogHelper

class VerifyEmailActivity : PririnoBaseActivity() {
    lateinit var binding: ControlPanelBinding

    lateinit var email:String
    lateinit var password:String
    fun setupViews() {
        // Closing also returns RESULT_OK, the same code a successful login returns, so the caller
        // cannot tell the two apart by result code.
        binding.closeButton.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
        binding.includedBar.titleView.text = getString(ResIdsString.verify_email_title)
        // The email is put into the resource's format string, then parsed as HTML so any markup in
        // that string shows as styling.
        val tt = String.format(getString(ResIdsString.verify_email_message), email)
        binding.caption.text = Html.fromHtml(tt)

        binding.confirmButton.setOnClickListener {
            login()
        }
        binding.messageText.setOnClickListener {
            showCancelDialog()
        }

        // Clears and saves the session state, then finishes without setting a result.
        binding.infoText.setOnClickListener {
            SessionState.resetAndSave(this)
            finish()
        }
    }

    fun login() {
        showLoadingOverlay(binding.panelLayout)
        val parameter = LoginPost()
        // Locale.ROOT keeps lowercasing independent of the device language, so Turkish rules
        // cannot change an "I".
        parameter.email = email.lowercase(Locale.ROOT)
        parameter.passwd = password
        parameter.deviceID = SessionState.sessionId
        parameter.deviceName = SessionState.deviceName
        parameter.deviceType = SessionState.deviceModel

        val store = ReaderDbUtils.getReaderStore(this)
        requestRest(
                this,
                store::login,
                parameter
        ) { res:LoginResult ->
            hideLoadingOverlay()
            if (res.success) {
                // result!! relies on every successful response carrying a result.
                saveLoginInfo(res.result!!, this)
            }
            // Checked separately from success: a failed response hides the overlay but leaves the
            // screen open for another try.
            if (SessionState.isLoggedIn) {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }

    fun showCancelDialog() {
        // There is only a negative button; tapping outside does not dismiss the dialog.
        AlertDialogHelper.create(this)
                .setMessage(ResIdsString.resend_email_prompt)
                .setNegativeButton(ResIdsString.resend_email) {_, _ ->
                    RegistCommon(this)
                            .resendVerificationEmail(email)
                }
                .show()
                .setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ControlPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both extras must be present, or !! throws while the activity is being created.
        email = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))!!
        password = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))!!
        setupViews()
    }



    companion object {
        private val TAG = VerifyEmailActivity::class.java.simpleName
    }
}
