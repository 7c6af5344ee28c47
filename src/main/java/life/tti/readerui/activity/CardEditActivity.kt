/*
 * Collects a payment card's bank name, number, CVC and expiry in a form and returns them as a
 * CardInfo result to the activity that started this screen. onCreate wires the text watchers and
 * spinners. The watchers keep the submit button enabled only while two of the fields hold at least
 * two characters, and one watcher regroups the card number into blocks of four. The spinner
 * listeners store the chosen month and year as strings in shared fields. Submitting runs
 * confirmCardInfo, which checks lengths and then shows a confirmation dialog whose positive button
 * fills the CardInfo, sets RESULT_OK and finishes.
 */
package life.tti.readerui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.ui.binding.EditFormBaseBinding
import app.text.SimpleTextWatcher
import co.pririno.model.CardInfo
import co.pririno.reader.PririnoBaseActivity
import kotlin.jvm.internal.Ref
import life.readerui.R
import life.readerui.StringCipher
import org.joda.time.DateTime
import dialog.AlertDialogHelper

class CardEditActivity : PririnoBaseActivity() {
    lateinit var binding: EditFormBaseBinding
    /**
     * Written by the spinner listeners and read by finishWithCardInfo, which parses both fields
     * with toInt, so each must hold a numeric string by the time the card is confirmed.
     */
    var expireMonth = ""
    var expireYear = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<EditFormBaseBinding>(this, R.layout.edit_form_base)
        ToolbarHelper.setupToolbar(this, binding.toolbar)

        binding.labelView.setOnClickListener { view ->
            onSubmitClicked(this, view)
        }

        bindCardNumberWatcher()
        setupMonthSpinner()
        setupYearSpinner()
        bindInputWatchers()
        // Runs after the watchers are attached so the button starts in the state that matches the
        // fields' initial text.
        updateSubmitButton()
    }

    companion object {
        /**
         * Used both to check the card number's length and to build the number that is stored, so
         * neither one counts the grouping spaces.
         */
        fun removeSpaces(cardNumber: String) = cardNumber.replace(" ", "")

        private fun refreshSubmitState(activity: CardEditActivity) {
            activity.updateSubmitButton()
        }

        /**
         * Copies the form values into the card and returns it under the key produced by
         * StringCipher.transform, which the caller must read back with the same key.
         */
        private fun finishWithCardInfo(card: CardInfo, activity: CardEditActivity, bankNameField: EditText, sanitizedCardNumber: String, cvcField: EditText, dialog: DialogInterface, which: Int) {
            card.bankName = bankNameField.text.toString()
            card.cardNumber = sanitizedCardNumber
            card.expireMonth = activity.expireMonth.toInt()
            card.expireYear = activity.expireYear.toInt()
            card.cvcNumber = cvcField.text.toString()

            val resultIntent = Intent()
            resultIntent.putExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), card)
            activity.setResult(RESULT_OK, resultIntent)
            activity.finish()
        }

        /**
         * Puts focus back on the given field and opens the keyboard after a delay, so the user can
         * change the number the dialog showed.
         */
        private fun focusInvalidField(errorView: Ref.ObjectRef<View?>, invalidField: EditText, activity: CardEditActivity, dialog: DialogInterface, which: Int) {
            errorView.element = invalidField
            invalidField.isFocusable = true
            errorView.element?.requestFocus()
            KeyboardUtils.showKeyboardDelayed(activity, errorView.element as View)
        }

        private fun onSubmitClicked(activity: CardEditActivity, button: View) {
            activity.confirmCardInfo()
        }
    }

    fun confirmCardInfo() {
        // A mutable holder, so the dialog's lambdas and the checks below can share the field that
        // should get focus.
        val errorView = Ref.ObjectRef<View?>()
        val cvcField = binding.keywordInput
        val numberField = binding.noteInput
        val nameField = binding.titleInput

        var message: String
        var hasError = false

        // The CVC must be 3 or 4 characters long; for example, "12" fails and "123" passes.
        if (cvcField.text.length < 3 || cvcField.text.length > 4) {
            message = getString(R.string.cvc_invalid)
            errorView.element = cvcField
            hasError = true
        } else {
            message = ""
        }

        // The length check runs on the number with its spaces removed: "4111 1111 1111 1111"
        // becomes 16 digits and passes, while anything under 13 or over 19 digits fails.
        val sanitizedCardNumber = removeSpaces(numberField.text.toString())
        // This check runs after the CVC check, so when both fail, the card-number message and
        // field replace the CVC ones.
        if (sanitizedCardNumber.length < 13 || sanitizedCardNumber.length > 19) {
            message = getString(R.string.card_number_invalid)
            errorView.element = numberField
            hasError = true
        }

        if (hasError) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            errorView.element?.isFocusable = true
            errorView.element?.requestFocus()
            return
        }

        val card = CardInfo()
        // The dialog shows the number exactly as typed, with its spaces. Nothing is saved unless
        // the user confirms.
        AlertDialogHelper.create(this)
            .setTitle(getString(R.string.confirmTitle))
            .setMessage(numberField.text.toString())
            .setNegativeButton(R.string.editAction) { dialog, which ->
                focusInvalidField(errorView, numberField, this@CardEditActivity, dialog, which)
            }
            .setPositiveButton(R.string.confirmAction) { dialog, which ->
                finishWithCardInfo(card, this@CardEditActivity, nameField, sanitizedCardNumber, cvcField, dialog, which)
            }
            .show()
    }

    fun bindCardNumberWatcher() {
        val numberField = binding.noteInput
        numberField.addTextChangedListener(SpacedCardNumberWatcher(numberField, this))
    }

    fun bindInputWatchers() {
        binding.titleInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) = refreshSubmitState(this@CardEditActivity)
        })
        binding.keywordInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) = refreshSubmitState(this@CardEditActivity)
        })
    }

    private fun updateSubmitButton() {
        // Looks only at the card number (noteInput) and the bank name (titleInput). The CVC length
        // is checked only on submit.
        binding.labelView.isEnabled =
            binding.noteInput.text.toString().length >= 2 &&
            binding.titleInput.text.length >= 2
    }

    // Regroups the entered digits into blocks of four separated by spaces.
    private class SpacedCardNumberWatcher(
        private val numberField: EditText,
        private val activity: CardEditActivity,
    ) : SimpleTextWatcher() {

        override fun afterTextChanged(s: Editable) = refreshSubmitState(activity)

        /**
         * Example: "123456789" gives i=0 → "1234", i=4 → " 5678", i=8 with end=9 → " 9", then it
         * stops, giving "1234 5678 9". Empty input yields "".
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val sanitizedInput = s.toString().replace(" ", "")
            var formatted = ""

            for (i in 0..sanitizedInput.length step 4) {
                if (i > 0) formatted += " "
                val end = if (i + 4 <= sanitizedInput.length) i + 4 else sanitizedInput.length
                formatted += sanitizedInput.substring(i, end)
                if (end >= sanitizedInput.length) break
            }

            // The watcher is detached so that setText does not call onTextChanged again and loop
            // forever.
            numberField.removeTextChangedListener(this)
            numberField.setText(formatted)
            numberField.addTextChangedListener(this)
            // Moves the cursor to the end, because setText would otherwise reset it.
            numberField.setSelection(formatted.length)
        }
    }

    fun setupMonthSpinner() {
        val months = arrayOf<String>()
        val adapter = ArrayAdapter(this, R.layout.spinner_item, months)
        adapter.setDropDownViewResource(R.layout.dropdown_item)

        binding.sortSpinner.adapter = adapter
        binding.sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                expireMonth = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // No action needed when nothing is selected.
            }
        }
        // Joda months run from 1 to 12 but spinner positions start at 0, so March selects position
        // 2.
        binding.sortSpinner.setSelection(DateTime.now().monthOfYear().get() - 1)
    }

    fun setupYearSpinner() {
        val currentYear = DateTime.now().year().get()
        val years = ArrayList<Int>()
        // Adds 21 entries, from the current year up to 20 years later.
        for (i in 0..20) years.add(currentYear + i)

        val adapter = ArrayAdapter(this, R.layout.spinner_item, years)
        adapter.setDropDownViewResource(R.layout.dropdown_item)

        binding.filterSpinner.adapter = adapter
        binding.filterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                expireYear = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // No action needed when nothing is selected.
            }
        }
    }
}
