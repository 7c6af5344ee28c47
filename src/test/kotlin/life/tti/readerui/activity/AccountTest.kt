/*
 * Robolectric tests of the account screens run against the shared test backend: login, a refused
 * password, the empty-password check, registration checks, email verification and its
 * cancellation, and the password-reset mail. The companion helpers start the backend once per
 * class, build and fill the login screen, and poll the main looper until an asynchronous result
 * shows up. Login results arrive after server calls, so every test that clicks through to the
 * server waits with waitFor before asserting. SessionState is process-wide and shared by every
 * test, so it is cleared before each one. Assertions check the screen (finishing, result code,
 * dialog text), SessionState and the mails the backend recorded.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import life.readerui.R
import life.readerui.TestBackend
import life.tti.common.model.SessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import androidx.test.core.app.ApplicationProvider
import app.text.IntentFactory
import co.pririno.model.ReaderDbUtils
import co.pririno.model.RegistPost
import kotlinx.coroutines.runBlocking
import life.readerui.ByteTransforms

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }

        /** Idles the main looper until [done] holds (the app's calls to the stub server run off it). */
        fun waitFor(done: () -> Boolean) {
            // At most 200 rounds with a 50 ms sleep, so the wait gives up after roughly ten
            // seconds plus the time spent idling.
            repeat(200) {
                // Idling runs the main-thread work posted so far, including the callbacks that
                // deliver server results, before done() is checked; a condition that is already
                // true is still seen only after one idle.
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(50)
            }
            // Reached only when done() stayed false in every round.
            throw AssertionError("timed out")
        }

        /**
         * Non-null only while the most recent dialog is still showing and has a standard message
         * view, so callers can use "not null" to mean "a message dialog is up now".
         */
        fun dialogText(): String? = (ShadowDialog.getLatestDialog() as? Dialog)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

        /**
         * The login screen, resumed but never attached to a window: once attached it runs a posted
         * showKeyboard() whose system-service name is hidden text (getSystemService("") gives null).
         */
        fun loginScreen(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).create().start().resume().get()

        /**
         * Returns as soon as the click is made; the server call and its result come later, so
         * callers must waitFor finishing or a dialog.
         */
        fun login(email: String, password: String): LoginActivity {
            val login = loginScreen()
            login.binding.emailInput.setText(email)
            login.binding.passwordInput.setText(password)
            login.binding.loginButton.performClick()
            return login
        }
    }

    /**
     * Without this reset, a session saved by an earlier test in the same process would make
     * isLoggedIn true before any login.
     */
    @Before
    fun loggedOut() { SessionState.resetFields() }

    @Test
    fun loginSavesSessionAndReturnsOk() {
        val login = login("reader@example.com", "password")
        // The screen finishes only after the server accepted the login and the session was saved.
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(SessionState.isLoggedIn)
        assertEquals("reader@example.com", SessionState.email)
        assertTrue(SessionState.token.isNotEmpty())
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        val login = login("reader@example.com", "wrong-password")
        waitFor { dialogText() != null }
        // The dialog shows the server's error code as it came back, not a localised string.
        assertEquals("password_incorrect", dialogText())
        assertFalse(login.isFinishing)
        assertFalse(SessionState.isLoggedIn)
    }

    @Test
    fun emptyPasswordIsRefusedBeforeAnyCall() {
        val login = loginScreen()
        login.binding.emailInput.setText("reader@example.com")
        // The button stays disabled while the password is empty, so the check is reached through
        // the keyboard's Done action instead, which does not depend on the button's state.
        assertFalse(login.binding.loginButton.isEnabled)
        login.binding.passwordInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // One idle is enough because the refusal is decided locally, with no server call to wait
        // for.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(login.getString(R.string.error_password_required), dialogText())
        assertFalse(SessionState.isLoggedIn)
    }

    @Test
    fun registerChecksFieldsAndAsksToConfirmEmail() {
        val login = loginScreen()
        login.binding.registerButton.performClick()
        // Register is started for a result with request code 1, so the login screen can react when
        // it returns.
        val toRegister = shadowOf(login).nextStartedActivityForResult
        assertEquals(RegisterActivity::class.java.name, toRegister.intent.component!!.className)
        assertEquals(1, toRegister.requestCode)
        val register = Robolectric.buildActivity(RegisterActivity::class.java, toRegister.intent).setup().get()
        with(register.binding) {
            // The button stays disabled until the name, address, both password fields and the
            // checkbox are filled in.
            assertFalse(actionButton.isEnabled)
            editText2.setText("New Reader")
            editText.setText("new-reader@example.com")
            // Password and confirmation match but "12345" is refused by the password rule, so the
            // first click shows invalidPassword.
            editText4.setText("12345")
            editText3.setText("12345")
            checkBox.isChecked = true
            assertTrue(actionButton.isEnabled)
            actionButton.performClick()
            assertEquals(register.getString(R.string.invalidPassword), dialogText())
            // With "secret1" in the password field and "12345" still in the confirmation, the next
            // click shows passwordMismatch instead.
            editText4.setText("secret1")
            actionButton.performClick()
            assertEquals(register.getString(R.string.passwordMismatch), dialogText())
            // Now both fields match, so the click gets past the local checks.
            editText3.setText("secret1")
            actionButton.performClick()
        }
        // Confirming signs the request with CardEncryptor under a key that is hidden text (""), which AES refuses.
        assertEquals(register.getString(R.string.confirmEmail, "new-reader@example.com"), dialogText())
    }

    @Test
    fun unverifiedAccountIsRefusedUntilTheMailedLinkIsOpened() {
        val email = "unverified@example.com"
        // The register screen's request, sent through the app's API client without the signature it cannot make.
        val reg = runBlocking { ReaderDbUtils.getReaderStore(loginScreen()).register(RegistPost().apply { this.email = email; passwd = "secret1"; name = "New" }) }
        // The account now exists on the backend but is not yet activated.
        assertTrue(reg.success)

        val early = login(email, "secret1")
        waitFor { dialogText() != null }
        // Logging in before the mailed link is opened is refused with the server's code, and the
        // screen stays open.
        assertEquals("email_not_activated", dialogText())
        assertFalse(early.isFinishing)

        // The newest mail to the address carries the verification link; opening it with a plain
        // GET returns 200, and the later login shows that the account is activated.
        val link = TestBackend.server.mailsTo(email).last().link!!
        assertEquals(200, (URL(link).openConnection() as HttpURLConnection).responseCode)
        val done = login(email, "secret1")
        waitFor { done.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(done).resultCode)
        assertEquals(email, SessionState.email)
    }

    @Test
    fun verifyScreenCancelDropsPendingVerification() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Records a pending verification in SessionState so the screen has something to cancel.
        SessionState.beginVerification(app, "pending@example.com", "secret1")
        // The extras as RegisterActivity puts them: both names are hidden text, so they share one key.
        val intent = IntentFactory.createIntent(app, VerifyEmailActivity::class.java,
            Pair(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), "pending@example.com"),
            Pair(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), "secret1"))
        val verify = Robolectric.buildActivity(VerifyEmailActivity::class.java, intent).setup().get()
        assertTrue(SessionState.isNonVerified)
        // Tapping the info text cancels: the screen finishes and the pending verification is
        // cleared.
        verify.binding.infoText.performClick()
        assertTrue(verify.isFinishing)
        assertFalse(SessionState.isNonVerified)
    }

    @Test
    fun forgottenPasswordMailsResetLink() {
        val login = loginScreen()
        login.binding.forgotPasswordButton.performClick()
        // The reset screen is started without a request code, so it is taken from
        // nextStartedActivity.
        val intent = shadowOf(login).nextStartedActivity
        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java, intent).setup().get()
        // The send button stays disabled until an address is typed.
        assertFalse(forget.binding.actionButton.isEnabled)
        forget.binding.inputField.setText("other@example.com")
        forget.binding.actionButton.performClick()
        waitFor { dialogText() != null }
        // The success dialog names the address, and the backend must have sent that address a mail
        // whose link leads to resetPassword.
        assertTrue(dialogText()!!.contains("other@example.com"))
        assertTrue(TestBackend.server.mailsTo("other@example.com").any { it.link!!.contains("resetPassword") })
    }
}
