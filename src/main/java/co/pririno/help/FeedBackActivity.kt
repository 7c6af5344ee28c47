/*
 * Collects a feedback message, a contact email and an optional feedback type, then submits them as
 * a FeedbackPost through the reader store. The toolbar's back action, the text watcher and the
 * type dialog all read or update shared view state held in the binding and in selectedType. The
 * submit menu action checks that the message is not empty, then doSubmit checks the email. The
 * post is sent only when both checks pass, and the screen closes once the request reports success.
 */
package co.pririno.help

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import co.pririno.model.FeedbackPost
import co.pririno.model.ReaderDbUtils
import co.pririno.reader.PririnoBaseActivity
import app.ui.binding.EditToolbarBinding
import life.tti.common.model.SessionState
import life.readerui.ItemIds
import life.readerui.ResIdsMenu
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.tti.readerui.activity.DialogHelper
import life.tti.readerui.activity.ToolbarHelper
import life.readerui.requestRest

class FeedBackActivity : PririnoBaseActivity() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    private lateinit var binding: EditToolbarBinding
    private var typeDialog: AlertDialog? = null
    /**
     * Index of the chosen feedback type, or null until the user picks one in the type dialog;
     * doSubmit reads it.
     */
    private var selectedType: Int? = null

    var submitItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EditToolbarBinding.inflate(layoutInflater)

        val toolbar = binding.toolbar
        // Ask before leaving when there is unsent text
        ToolbarHelper.setupToolbar(this, toolbar) {
            // A null or empty message closes the screen at once; any text at all, even spaces,
            // brings up the discard confirmation.
            if (!binding.inputField.text.isNullOrEmpty()) {
                DialogHelper.showConfirm(
                    this,
                    ResIdsString.discard_feedback_title, ResIdsString.discard_feedback_message,
                    onConfirm = {
                        finish()
                    })
            } else {
                finish()
            }
        }

        setContentView(binding.root)
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (submitItem == null) {
                    submitItem = binding.toolbar.menu.findItem(ItemIds.action_submit)
                }

                // Shows the current length followed by the suffix; for example, 12 typed
                // characters show as 12 plus the suffix text.
                binding.subtitleView.text = "${s?.length}${getString(ResIdsString.char_count_suffix)}"
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }
        })

        binding.rightLabel.text = getString(ResIdsString.feedback_type)

        binding.contentLayout.setOnClickListener {
            showTypeDialog()
        }

        // The email field starts with the session's email but stays editable, so doSubmit
        // validates whatever it holds at submit time.
        binding.plainInputField.setText(SessionState.email)
        binding.inputField.requestFocus()

        // Tapping the title hides the soft keyboard that was opened for the message field, using
        // that field's window token.
        binding.titleView.setOnClickListener {
            val imm: InputMethodManager = getSystemService(StringCipher.decode(byteArrayOf(), byteArrayOf())) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.inputField.getWindowToken(), 0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResIdsMenu.menu_password, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ItemIds.action_submit -> {
                val text = binding.inputField.text
                // Empty content shows a message instead of submitting; the method returns true
                // either way, so the menu event counts as handled.
                if (text == null || text.isEmpty())
                    DialogHelper.showMessageDialog(this, ResIdsString.empty_content)
                else
                    doSubmit()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun doSubmit() {
        // The email is checked before the post is built, so an invalid address stops the
        // submission without sending anything.
        if (!isValidEmail(binding.plainInputField.text)) {
            DialogHelper.showMessageDialog(this, ResIdsString.invalid_email)
            return
        }

        val post = FeedbackPost()
        post.feedEmail = binding.plainInputField.text.toString()
        // -1 when no type was picked
        post.type = selectedType ?: -1
        post.content = binding.inputField.text.toString()

        // The store's addFeedback is passed as a method reference along with the post; when the
        // result is not a success, the callback does nothing and the screen stays open.
        requestRest(this, ReaderDbUtils.getReaderStore(this)::addFeedback, post) {
            if (it.success) {
                Toast.makeText(this, getString(ResIdsString.submit_success), Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    fun isValidEmail(target: CharSequence): Boolean {
        // A blank input fails here before any pattern matching; otherwise matches() requires the
        // whole text to fit the email pattern, not just part of it.
        if (target.isBlank())
            return false
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    fun showTypeDialog() {
        // The dialog is created once and only hidden afterwards
        if (typeDialog != null) {
            typeDialog!!.show()
            return
        }

        val ss = arrayOf(
            getString(ResIdsString.first_feedback_type),
            getString(ResIdsString.second_feedback_type),
            getString(ResIdsString.third_feedback_type),
            getString(ResIdsString.fourth_feedback_type),
            getString(ResIdsString.fifth_feedback_type)
        )

        val builder = AlertDialog.Builder(this).apply {
            setTitle(getString(ResIdsString.feedback_type))
            // Passing -1 means no item starts checked; which is an index from 0 to 4 in the order
            // of ss, so picking the third entry stores 2.
            setSingleChoiceItems(ss, -1) { _, which ->
                binding.rightLabel.text = getString(ResIdsString.feedback_type) + StringCipher.decode(byteArrayOf(), byteArrayOf()) + ss[which]
                selectedType = which
                // Hiding rather than dismissing keeps this dialog instance, and its checked item,
                // for the next showTypeDialog call.
                typeDialog?.hide()
            }

            setNegativeButton(ResIdsString.cancel) { _, _ ->
                typeDialog?.hide()
            }
        }

        // The click lambdas read typeDialog only when they run, so they see the instance assigned
        // here.
        typeDialog = builder.create()
        typeDialog!!.show()
    }
}
