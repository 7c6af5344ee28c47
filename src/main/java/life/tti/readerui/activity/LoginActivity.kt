/*
 * Runs an email/password sign-in screen. Input flows from the two fields through validation into a
 * LoginPost, which also carries device details from SessionState, and then to the reader store. A
 * successful reply is saved, and the screen finishes with RESULT_OK only if SessionState then
 * reports a logged-in user. Failures are shown in a dialog, or as a confirm dialog when the
 * reply's error list contains a given marker. Register, back and cancel also end the screen with a
 * result, so callers start it for a result. The Navigator companion loads, clears and persists
 * SessionState, and relaunches the home and login screens when a session has to be dropped.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.app.LoaderManager
import android.content.Context
import android.content.CursorLoader
import android.content.Intent
import android.content.Loader
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.pririno.model.LoginPost
import co.pririno.model.LoginResult
import co.pririno.model.ReaderDbUtils
import co.pririno.model.UserInfo
import co.pririno.reader.PririnoBaseActivity
import co.pririno.reader.getReaderApp
import com.google.android.material.textfield.TextInputEditText
import databinding.ActivityLoginBinding
import dialog.AlertDialogHelper
import life.tti.common.model.SessionState
import life.readerui.ByteTransforms
import life.readerui.R
import life.readerui.hideLoadingOverlay
import life.readerui.launchRequest
import life.readerui.showLoadingOverlay
import shared.R as SharedR
import app.text.SecurityChecks
import app.text.SimpleTextWatcher
import java.util.Locale

/**
 * A login screen that offers login via email/password.
 */
class LoginActivity : PririnoBaseActivity(), LoaderManager.LoaderCallbacks<Cursor> {

    private var hostActivity: Activity? = null

    /**
     * Assigned first thing in onCreate, so the field accessors below must not be read before then.
     */
    lateinit  var binding: ActivityLoginBinding


    private val emailField: EditText
        get() {
            return binding.emailInput
        }

    
    private val passwordField: TextInputEditText
        get() {
            return binding.passwordInput
        }

    private val loginButton: Button
        get() {
            return binding.loginButton
        }

    
    /**
     * The cast requires the layout root to be a ConstraintLayout; any other type throws on first
     * access, which happens when the loading overlay is shown.
     */
    private val rootLayout: View
        get() {
            return binding.rootLayout as ConstraintLayout
        }


    /**
     * Holds the email exactly as typed at the last attempt, not lowercased; only attemptLogin
     * writes it, and the confirm dialog is given this raw value.
     */
    var email = ""
        private set
    private var password = ""

    override fun onCreateLoader(i: Int, bundle: Bundle): Loader<Cursor> {
        // Queries the device owner's profile, a sub-path of the Profile URI, for the columns
        // ProfileQuery supplies; the selection, empty arguments and sort order are passed as
        // given.
        return CursorLoader(this,
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf())), ProfileQuery.getColumns(),
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()), arrayOf(),
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cur: Cursor) {
        val emails: MutableList<String> = ArrayList()
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and an empty list is passed on.
        cur.moveToFirst()
        while (!cur.isAfterLast()) {
            emails.add(cur.getString(0))
            cur.moveToNext()
        }
        onEmailsLoaded(emails)
    }

    private fun onEmailsLoaded(emailAddressCollection: List<String>) {
    }

    override fun onLoaderReset(id: Loader<Cursor>) {
        /* Do nothing... */
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 is the request code used when opening the register screen
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Registration succeeding is reported to this screen's caller as a login success, with
            // an empty result Intent.
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    override fun onBackPressed() {
        // System back gives the same cancelled result as the back and cancel buttons.
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hostActivity = this
        // On an emulator onCreate stops here, after the layout is set, so no title, listeners or
        // focus are set up and the form does nothing.
        if (SecurityChecks.isEmulator()) {
            return
        }
        // These checks run before any listener is attached, so the form cannot be used until they
        // have passed.
        SecurityChecks.finishIfBadSignature(this)
        SecurityChecks.finishIfHooked(this)

        binding.header.title.setText(R.string.login_title)

        emailField.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }
        })
        binding.backButton.setOnClickListener({ v: View -> onBackClicked(this, v) })
        binding.cancelButton.setOnClickListener({ v: View -> onCancelClicked(this, v) })
        passwordField.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }
        })
        passwordField.setOnEditorActionListener({ textView, id, event ->
            onEditorAction(this, textView, id, event)
        })
        loginButton.setOnClickListener({ v -> onLoginClicked(this, v) })
        binding.forgotPasswordButton.setOnClickListener({ v: View -> onForgotPasswordClicked(this, v) })

        binding.registerButton.setOnClickListener({ v: View -> onRegisterClicked(this, v) })
        // Sets the button state before any typing; with both fields empty the button starts
        // disabled.
        updateLoginButton()
        binding.emailInput.requestFocus()
        // Posting delays the keyboard request until after the view is attached; asking earlier can
        // be ignored by the input method.
        binding.emailInput.post({ showKeyboard(this) })
    }

    private fun onBackClicked(activity: LoginActivity, view: View?) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }

    private fun onEditorAction(activity: LoginActivity, textView: TextView?, actionID:Int, event: KeyEvent?): Boolean {
        // IME_ACTION_UNSPECIFIED shares its value with IME_NULL, so a hardware Enter key also
        // submits; other actions return false and get default handling.
        return if (actionID == EditorInfo.IME_ACTION_UNSPECIFIED || actionID == EditorInfo.IME_ACTION_DONE) {
            activity.attemptLogin()
            true
        } else false
    }

    private fun onCancelClicked(activity: LoginActivity, view: View?) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }

    private fun onLoginClicked(activity: LoginActivity, view: View?) {
        activity.attemptLogin()
    }

    private fun onForgotPasswordClicked(activity: LoginActivity, view: View?) {
        val intent = Intent(activity, ForgetPasswordActivity::class.java)
        activity.startActivity(intent)
    }

    private fun onRegisterClicked(activity: LoginActivity, view: View?) {
        activity.openRegister()
    }

    private fun showKeyboard(activity: LoginActivity) {
        val imm = activity.getSystemService(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as InputMethodManager
        imm.showSoftInput(activity.binding.emailInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private fun attemptLogin() {
        var cancel = false
        var errorString = ""
        var focusView: View? = null

        // Reset errors.
        emailField.error = null
        passwordField.error = null

        // Store values at the time of the login attempt.
        email = emailField.text.toString()
        password = passwordField.text.toString()
        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            // The email checks run after this and overwrite errorString and focusView. Example: an
            // empty password plus an email failing isValidEmail shows the invalid-email message
            // and focuses the email field.
            errorString = getString(R.string.error_password_required)
            focusView = passwordField
            cancel = true
        }
        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            errorString = getString(R.string.error_email_required)
            focusView = emailField
            cancel = true
        } else if (!isValidEmail(email)) {
            errorString = getString(R.string.error_invalid_email)
            focusView = emailField
            cancel = true
        }
        if (cancel) {

            AlertDialogHelper.create(this)
                .setMessage(errorString).show()

            // Safe to dereference, because each branch that sets cancel also sets focusView.
            focusView!!.requestFocus()
        } else {
            showLoadingOverlay (this,rootLayout)

            val login = LoginPost()
            // Locale.ROOT keeps lowercasing the same on every device, avoiding locale rules such
            // as the Turkish dotted and dotless i.
            login.email = email.lowercase(Locale.ROOT)
            login.passwd = password
            // Device identity is copied from SessionState at the moment of the attempt.
            login.deviceID = SessionState.sessionId
            login.deviceName = SessionState.deviceName
            login.deviceType = SessionState.deviceModel

            launchRequest {

                val resp: LoginResult = ReaderDbUtils.getReaderStore(this@LoginActivity).login(login)

                val activity = this@LoginActivity
                // The overlay is removed on the UI thread before branching, so it disappears
                // whether the login succeeds or fails.
                activity.runOnUiThread({
                    hideLoadingOverlay(activity)
                })

                if (resp.success) {

                    val userInfo: UserInfo = resp.result!!
                    saveLoginInfo(userInfo, this@LoginActivity)

                    // The screen closes only if saving the reply left SessionState logged in;
                    // otherwise it stays open and shows no message.
                    if (SessionState.isLoggedIn) {

                        val intent = Intent();
                        this@LoginActivity.setResult(Activity.RESULT_OK, intent)
                        this@LoginActivity.finish()
                    }

                } else {
                    this@LoginActivity.runOnUiThread ({

                        // A reply whose error list contains this marker gets a confirm dialog for
                        // the entered email instead of the server message.
                        if (resp.errorMessages.contains(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))) {
                            activity.showConfirmDialog(activity.email)
                        } else
                        {
                            val msg = resp.message(activity)
                        AlertDialogHelper.create(activity)
                            .setMessage(msg).show()
                        }
                    })
                }
            }

        }

    }

    // Lightweight check: the address only has to contain a required substring.
    private fun isValidEmail(email: String): Boolean {
        return email.contains(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun updateLoginButton() {
        // The elvis binds tighter than the comparison, so a null text counts as length 0 and the
        // result is false.
        val hasPassword: Boolean = passwordField.text?.length ?: 0 > 0
        val hasUserName: Boolean = emailField.text.length > 0
        loginButton.isEnabled = hasPassword && hasUserName
    }

    fun openRegister()
    {
        val intent0: Intent = Intent(this, RegisterActivity::class.java)
        // 1 is the request code checked in onActivityResult
        startActivityForResult(intent0, 1)
    }

    /**
     * Supplies the projection for the profile loader; onLoadFinished reads only column 0 of each
     * row.
     */
    private interface ProfileQuery {
        companion object {
            fun getColumns(): Array<String> {
                return COLUMNS
            }

            private val COLUMNS = arrayOf<String>()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key reaches the superclass; every other key is reported as not handled and
        // skips the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event)
        } else false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event)
        }
        return false
    }

    companion object Navigator {

        private val TAG = LoginActivity::class.java.simpleName
        fun initPrefs(context: Context) {
            // Fills SessionState from the private preferences file; call it before reading session
            // fields on a cold start.
            SessionState.loadFromPrefs(context.getSharedPreferences(SessionState.prefsName, Context.MODE_PRIVATE))
        }

        fun handleLoginError(activity:Activity, message: String) {
            if (message.indexOf(activity.getString(SharedR.string.session_expired)) >= 0) {
                resetAndRelaunch(activity)
            } else if (message.indexOf(activity.getString(SharedR.string.session_invalid)) >= 0) {
                resetAndRelaunch(activity)
            } else {
                resetAndRelaunch(activity)
            }
        }

         fun clearSession(activity:Activity?) {
            if (activity == null) {
                return
            }
            // Fields are reset and then written back, so the cleared session also survives a
            // restart before the app's logout runs.
            SessionState.resetFields()
            SessionState.saveToPrefs(activity.getSharedPreferences(SessionState.prefsName, Context.MODE_PRIVATE))
            (activity.getReaderApp()).logout()
        }

        fun resetAndRelaunch (activity:Activity?) {
            if (activity == null) {
                return
            }
            // Order matters here: the session is cleared, the home screen is started with a
            // cleared task and the caller finishes, then login is opened over it.
            clearSession(activity)
            openHome(activity)
            openLoginForResult(activity)
        }

        fun openHome(activity:Activity?, requestFingerprint:Boolean? = false) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, EndaohomeActivity::class.java)
            // CLEAR_TOP with NEW_TASK drops any activities above an existing home instance, so
            // home becomes the top of the stack.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            // Passes requestFingerprint to home; it defaults to false when the caller gives none.
            intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), requestFingerprint)
            activity.startActivity(intent)
            activity.finish()
        }


        fun openLoginForResult(activity: Activity) {
            // The caller receives the outcome through its own onActivityResult under this request
            // code.
            val intent = Intent(activity, LoginActivity::class.java)
            // 13 is the request code for the login screen
            activity.startActivityForResult(intent, 13)
        }

    }

}
