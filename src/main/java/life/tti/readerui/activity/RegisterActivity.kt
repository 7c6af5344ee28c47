/*
 * Runs the account-registration screen, from form entry through to handing off to email
 * verification. The submit button is enabled only while the name, email, password and verification
 * fields are all non-empty and the agreement box is checked. On submit the fields are validated
 * and the user confirms their email in a dialog. The activity then adds the locale and a signed
 * payload and sends the request behind a loading overlay. On success it stores a verification
 * session and opens VerifyEmailActivity with request code 1; when that returns RESULT_OK, this
 * screen also finishes with RESULT_OK.
 */
package life.tti.readerui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import app.text.IntentFactory
import app.text.SimpleTextWatcher
import app.ui.binding.InputFormBinding
import co.pririno.model.LoginResult
import co.pririno.model.ReaderDbUtils
import co.pririno.model.RegistPost
import co.pririno.model.RestResult
import co.pririno.reader.DimenIds
import co.pririno.reader.PririnoBaseActivity
import crypto.CardEncryptor
import life.tti.common.model.SessionState
import life.readerui.ByteTransforms
import life.readerui.ReaderCache
import life.readerui.ResIdsString
import life.readerui.hideLoadingOverlay
import life.readerui.launchRequest
import life.readerui.showLoadingOverlay
import org.json.JSONObject
import dialog.AlertDialogHelper
import java.util.Random

class RegisterActivity : PririnoBaseActivity() {
    /**
     * Set in onCreate before setupViews; handleRestResult also reads the email field through it
     * when its context is this activity.
     */
    lateinit var binding: InputFormBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InputFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    /**
     * Puts a ClickableSpan over the same range with the same flags, then drops the URLSpan, so
     * taps open an in-app info page instead of a browser. Start, end and flags must be read before
     * removeSpan, because afterwards the span has no position.
     */
    private fun replaceUrlSpan(ssb: SpannableStringBuilder, span: URLSpan) {
        val start = ssb.getSpanStart(span)
        val end = ssb.getSpanEnd(span)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val url = span.url
                // A URL containing the fixed marker opens the Condition document; every other URL
                // opens Privacy. A null URL throws here.
                if (url!!.contains(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))) {
                    startSimpleInfo(this@RegisterActivity, HtmlDocType.Condition)
                } else {
                    startSimpleInfo(this@RegisterActivity, HtmlDocType.Privacy)
                }
            }
            // Links take the DimenIds.linkText colour with no underline.
            override fun updateDrawState(paint: TextPaint) {
                paint.color = getColor(DimenIds.linkText)
                paint.isUnderlineText = false
            }
        }, start, end, ssb.getSpanFlags(span))
        ssb.removeSpan(span)
    }

    /**
     * Shows the entered email back to the user. Confirm runs successListener through
     * onConfirmClick; Edit sends focus back to the email field so it can be corrected.
     */
    private fun confirmRegistration(successListener: () -> Unit) {
        val username = binding.editText.text.toString()
        val message = String.format(getString(ResIdsString.confirmEmail), username)
        AlertDialogHelper.create(this).setMessage(message)
            .setPositiveButton(ResIdsString.confirm) { _, _ -> onConfirmClick(successListener) }
            .setNegativeButton(ResIdsString.edit) { _, _ -> onConfirmCancel() }
            .show()
    }

    private fun submit() {
        // A null result means validation failed and its dialog is already showing, so no
        // confirmation appears.
        buildRegistPost()?.let { imagePost ->
            confirmRegistration {
                sendRegistration(imagePost)
            }
        }
    }

    private fun sendRegistration(imagePost: RegistPost) {
        // Does not need validation since data was already validated by submit
        imagePost.lang = ReaderCache.getLocaleName()
        // Arguments are positional: the email goes in as firstName, the password as seal, and the
        // name as lastName.
        imagePost.sign = buildSign(
            binding.editText.text.toString(),
            binding.editText4.text.toString(),
            binding.editText2.text.toString())
        registerRemote(imagePost)
    }

    private fun registerRemote(imagePost: RegistPost) {
        val container = binding.container
        // The overlay covers the form container until the response arrives.
        showLoadingOverlay(container)
        launchRequest {
            val imageApi = ReaderDbUtils.getReaderStore(this@RegisterActivity)
            val result = imageApi.register(imagePost)
            // Hiding the overlay and handling the result touch views, so they are posted to the UI
            // thread.
            runOnUiThread {
                hideLoadingOverlay()
                // An empty extra sends the result through handleRestResult rather than the toast
                // branch.
                onLoginResult(result, "")
            }
        }
    }

    /**
     * A non-empty extra is only shown as a toast. Otherwise, on a successful result, the
     * server-returned email and the typed password start the verification session and are passed
     * on to VerifyEmailActivity. result.result!! throws if a successful result has no payload.
     */
    private fun onLoginResult(result: LoginResult, extra: String) {
        if (extra.isNotEmpty()) {
            Toast.makeText(this, extra, Toast.LENGTH_SHORT).show()
        } else {
            if (handleRestResult(result, this)) {
                val email = result.result!!.email
                val password = binding.editText4.text.toString()
                SessionState.beginVerification(this, email, password)
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(
                    IntentFactory.createIntent(
                        this, VerifyEmailActivity::class.java,
                        Pair(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), email),
                        Pair(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), password)
                    ), 1
                )
            }
        }
    }

    private fun onDoneClick() {
        // The back button reports RESULT_OK even though no registration happened.
        setResult(RESULT_OK, Intent())
        finish()
    }

    private fun onSubmitClick() {
        submit()
    }

    /**
     * Only checks presence; the length and match rules are applied later in buildRegistPost. For
     * example, a one-character password still enables the button.
     */
    private fun updateSubmitState() {
        val allFilled = binding.editText2.text.toString().isNotEmpty()
                && binding.editText.text.toString().isNotEmpty()
                && binding.editText4.text.toString().isNotEmpty()
                && binding.editText3.text.toString().isNotEmpty()
                && binding.checkBox.isChecked
        binding.actionButton.isEnabled = allFilled
    }

    private fun setupTextWatchers() {
        val watched = listOf<EditText>(
            binding.editText2,
            binding.editText,
            binding.editText4,
            binding.editText3
        )
        // Any edit to the four fields, or any checkbox change, recomputes the button state.
        watched.forEach { editText ->
            editText.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    updateSubmitState()
                }
            })
        }
        binding.checkBox.setOnCheckedChangeListener { _, _ ->
            updateSubmitState()
        }
    }

    private fun setLinkText(textView: TextView, label: String) {
        // Legacy HTML mode turns anchors into URLSpans, and each one is replaced below.
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        val spanned = HtmlCompat.fromHtml(label, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val spannable = SpannableStringBuilder(spanned)
        val spans = spannable.getSpans(0, spanned.length, URLSpan::class.java)
        for (span in spans) {
            replaceUrlSpan(spannable, span)
        }
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onCancelClick() {
         // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
         finish()
    }

    /** Basic email format check. */
    private fun isValidEmail(email: String): Boolean {
        // Passes when the text contains both fixed markers; no other structure is checked.
        return email.contains(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) && email.contains(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
    }

    private fun buildRegistPost(): RegistPost? {
        val post = RegistPost()
        val nameField = binding.editText2
        val emailField = binding.editText
        val passwordField = binding.editText4
        val verifyField = binding.editText3

        post.name = nameField.text.toString()
        post.email = emailField.text.toString()
        post.passwd = passwordField.text.toString()

        // Checks run in a fixed order and only the first failure is reported. For example, name ""
        // with password "123" shows only invalidName and focuses the name field.
        val (errorMessage, focusTarget) = when {
            !isValidName(post.name)     -> getString(ResIdsString.invalidName) to nameField
            !isValidEmail(post.email)   -> getString(ResIdsString.invalidEmail) to emailField
            !isValidPassword(post.passwd) -> getString(ResIdsString.invalidPassword) to passwordField
            !passwordsMatch(post.passwd, verifyField.text.toString()) ->
                getString(ResIdsString.passwordMismatch) to verifyField
            else -> null to null
        }

        // The user sees the message, focus moves to the offending field, and null stops the
        // submit.
        if (errorMessage != null) {
            AlertDialogHelper.create(this).setMessage(errorMessage).show()
            focusTarget?.requestFocus()
            return null
        }
        return post
    }

    /** Name must be between 1 and 14 characters (inclusive). */
    private fun isValidName(name: String): Boolean {
        val len = name.length
        // For example, 14 characters passes, while 15 characters or an empty name fails.
        return len in 1..14
    }

    /** Password must be between 6 and 20 characters (inclusive). */
    private fun isValidPassword(password: String): Boolean {
        val len = password.length
        // For example, "12345" (5) fails, 6 to 20 characters pass, and 21 fails.
        return len in 6..20
    }

    /** Verification password must match the original password. */
    private fun passwordsMatch(password: String, verify: String): Boolean {
        // Exact, case-sensitive comparison.
        return password == verify
    }


    private fun onConfirmClick(function: () -> Unit) {
        function()
    }

    private fun onConfirmCancel() {
        binding.editText.requestFocus()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from verification closes this screen; any other outcome leaves the form
        // open for edits.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    fun setupViews() {
        binding.backButton.setOnClickListener { onDoneClick() }
        binding.innerBinding.titleView.text = getString(ResIdsString.registerTitle)
        setLinkText(binding.subtitleText, getString(ResIdsString.agreementHtml))
        binding.actionButton.setOnClickListener { onSubmitClick() }
        setupTextWatchers()
        // Runs after the listeners are attached, so the button starts disabled on an empty form.
        updateSubmitState()
        binding.titleText.setOnClickListener { onCancelClick() }
    }

    companion object {
        private val TAG = RegisterActivity::class.java.simpleName

        /**
         * Returns true only when result.success is set. On failure, an error list containing the
         * fixed marker opens showConfirmDialog with the typed email, or with "" when called from
         * another activity. That branch casts context to AppCompatActivity, so it throws for any
         * other Context. Other failures show the result's message in a dialog.
         */
        fun handleRestResult(result: RestResult, context: Context):Boolean {
            if ( !result.success ) {
                if ( result.errorMessages.contains(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) ) {
                    val editText = when {
                        context is RegisterActivity -> context.binding.editText.text?.toString() ?: ""
                        else -> ""
                    }
                    (context as AppCompatActivity).showConfirmDialog(editText)
                }else{
                    AlertDialogHelper.create(context).setMessage(result.message(context)).show()
                }
                return false
            }else{
                return true
            }
        }

        /**
         * Builds a JSON object of four entries under fixed keys, the last being a random number
         * from 0 to 9999. Two calls with the same input therefore usually give different
         * signatures. HashMap does not fix entry order, so the JSON key order can vary. The string
         * is signed by CardEncryptor with two fixed arguments.
         */
        fun buildSign(firstName: String, seal: String, lastName: String): String {
            val map = HashMap<String, String>()
            map[ByteTransforms.transform(byteArrayOf(), byteArrayOf())] = firstName
            map[ByteTransforms.transform(byteArrayOf(), byteArrayOf())] = seal
            map[ByteTransforms.transform(byteArrayOf(), byteArrayOf())] = lastName
            map[ByteTransforms.transform(byteArrayOf(), byteArrayOf())] = Random().nextInt((10000)).toString()
            val jsonObject = JSONObject(map)

            return CardEncryptor().sign(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                jsonObject.toString())
        }

    }
}
