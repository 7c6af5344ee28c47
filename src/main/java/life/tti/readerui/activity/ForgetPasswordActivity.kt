/*
 * Collects an email address, checks it locally and asks the reader store to send a password-reset
 * message. Each edit re-runs updateSubmitEnabled, so the action button stays disabled until the
 * text has at least four characters. Tapping the button runs attemptSubmit, which either shows an
 * alert and refocuses the field or passes the address to resetPassword. That method covers the
 * helper row with a loading overlay, posts a UserPost through requestRest and reports the outcome
 * in a dialog.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import co.pririno.model.ReaderDbUtils
import co.pririno.model.UserIdResult
import co.pririno.model.UserPost
import co.pririno.reader.PririnoBaseActivity
import app.ui.binding.InputFormBinding2
import dialog.AlertDialogHelper
import life.readerui.ByteTransforms
import life.readerui.ResIdsDimen
import life.readerui.ResIdsString
import life.readerui.hideLoadingOverlay
import life.readerui.requestRest
import life.readerui.showLoadingOverlay
import app.text.SimpleTextWatcher

/**
 * Screen that sends a forgotten-password request for an email address.
 */
class ForgetPasswordActivity : PririnoBaseActivity() {

  /**
   * Assigned in onCreate before any listener or helper reads it; every view lookup in this class
   * goes through it.
   */
  lateinit var binding: InputFormBinding2

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = InputFormBinding2.inflate(layoutInflater)
    setContentView(binding.root)
    val toolbar = this.binding.includedBar.toolbar
    this.bindToolbarNavigation(toolbar, null)
    this.binding.includedBar.titleView.setText(ResIdsString.forgetPasswordTitle)
    this.getEmailField().addTextChangedListener(object : SimpleTextWatcher() {
      override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        updateSubmitEnabled()
      }
    })
    this.binding.actionButton.apply { this.setOnClickListener { attemptSubmit() } }
    this.binding.titleView.apply { this.setOnClickListener { finish() } }
    this.getLoadingView().apply { this.setOnClickListener { hideKeyboard() } }
    // Runs once here because the watcher only fires on later edits, so the button starts in the
    // right state before the first keystroke.
    this.updateSubmitEnabled()
    this.getEmailField().requestFocus()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(ResIdsDimen.optionsMenu, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      this.closeScreen()
    }
    return super.onOptionsItemSelected(item)
  }

  private fun closeScreen() {
    this.finish()
  }

  private fun hideKeyboard() {
    // peekDecorView returns null if the window has no decor view yet, in which case there is no
    // keyboard focus to clear.
    val view = this.window.peekDecorView()
    if (view != null) {
      val inputMethodManager =
        this.getSystemService(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as InputMethodManager
      inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
  }

  private fun attemptSubmit() {

    // Reset errors.
    this.getEmailField().error = null

    // Store values at the time of the reset attempt.
    val target = this.getEmailField().text.toString()

    var cancel = false
    var focusView: View? = null
    var errorMsg = ""

    // The branches are exclusive: a blank field reports emailRequired and never reaches
    // isValidEmail.
    when {
      TextUtils.isEmpty(target) -> {
        errorMsg = getString(ResIdsString.emailRequired)
        focusView = this.getEmailField()
        cancel = true
      }
      !isValidEmail(target) -> {
        errorMsg = getString(ResIdsString.emailInvalid)
        focusView = this.getEmailField()
        cancel = true
      }
    }

    // focusView is set in every branch that sets cancel, so the non-null assertion holds here.
    if (cancel) {
      AlertDialogHelper.create(this).setMessage(errorMsg).show()
      focusView!!.requestFocus()
    } else {
      this.resetPassword(target)
    }
  }

  private fun resetPassword(email: String) {
    this.showLoadingOverlay(this.getLoadingView())
    val payload = UserPost()
    payload.email = email
    val context = this
    // The overlay is hidden before the result is inspected, so it is removed on both success and
    // failure.
    this.requestRest(
      ReaderDbUtils.getReaderStore(this)::forgetPassword, payload
    ) { result: UserIdResult ->
      context.hideLoadingOverlay()
      if (result.success) {
        val resetMessages = context.getString(ResIdsString.passwordResetSent)
        // The success text is a template: the decoded placeholder is replaced by the submitted
        // address before the dialog is shown.
        val resetText = resetMessages.replace(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), email)
        AlertDialogHelper.create(context)
          .setMessage(resetText).show()
      } else {
        result.showMessageBox(context)
      }
    }
  }

  private fun getEmailField(): EditText {
    return this.binding.inputField
  }

  private fun getLoadingView(): View {
    return this.binding.helperRow
  }

  /**
   * Only checks that the address contains one decoded substring; it is not a full address syntax
   * check.
   */
  private fun isValidEmail(email: String): Boolean {
    return email.contains(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
  }

  companion object {
    private val TAG = ForgetPasswordActivity::class.java.simpleName
  }

  private fun updateSubmitEnabled() {
    val actionButton = this.binding.actionButton
    val textValue = this.getEmailField().text.toString()
    // Four characters is the minimum: "abc" leaves the button disabled, while "abcd" enables it.
    if (textValue.length < 4) {
      actionButton.isEnabled = false
    } else {
      actionButton.isEnabled = true
    }
  }
}
