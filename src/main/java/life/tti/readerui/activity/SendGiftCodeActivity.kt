/*
 * Lets the user email a gift code to an address they type in. onCreate reads a GiftCodeInfo from
 * the launching intent and shows its redeem description. It keeps the send button enabled only
 * while updateSendButton accepts the text in editText1. Pressing the button opens a confirmation
 * dialog, and only that dialog's positive button calls sendGiftCode. sendGiftCode posts the code
 * through the reader store and reports the result on the UI thread.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import app.ui.binding.ToolbarFormBinding
import co.pririno.model.GiftCodeInfo
import co.pririno.model.ReaderDbUtils
import co.pririno.model.SendGiftCodePost
import co.pririno.reader.PririnoBaseActivity
import dialog.AlertDialogHelper
import kotlinx.coroutines.Job
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.launchRequest
import life.readerui.localizeString

class SendGiftCodeActivity : PririnoBaseActivity() {

    private lateinit var binding: ToolbarFormBinding

    /**
     * The dialog message has the typed address formatted into it, so the user sees the exact
     * recipient. Choosing edit sends nothing and puts focus back on the address field.
     */
    private fun showConfirmDialog(successListener: () -> Unit) {
        val text = String.format(
            getString(ResIdsString.send_gift_code_confirm_message),
            binding.editText1.text.toString()
        )

        AlertDialogHelper.create(this)
            .setMessage(text)
            .setPositiveButton(
                ResIdsString.send_gift_code_confirm_send
            ) { d, _ ->
                successListener()
            }
            .setNegativeButton(ResIdsString.send_gift_code_confirm_edit
            ) { d, _ -> binding.editText1.requestFocus() }
            .show()
    }

    fun sendGiftCode(code: String): Job = launchRequest {
        var displayName = binding.editText2.text.toString()
        // If the sender name field is blank, its hint text is sent as the sender name instead.
        if (displayName.isEmpty()) {
            displayName = binding.editText2.hint.toString()
        }
        val post = SendGiftCodePost(
            toEmail = binding.editText1.text.toString(),
            code = code,
            sendText = displayName
        )
        val response = ReaderDbUtils.getReaderStore(this).sendRedeemCodeEmail(post)
        // Toasts and finish() are posted with runOnUiThread so they run on the main thread.
        runOnUiThread {
            when {
                response.success -> {
                    Toast.makeText(this, getString(ResIdsString.send_gift_code_success), Toast.LENGTH_LONG)
                        .show()
                    // On success the activity closes. On failure it stays open with the address
                    // kept, so the user can try again.
                    finish()
                }
                else -> {
                    // Only the first error message is shown. If localizing it returns null, an
                    // empty toast text is used.
                    val message = this@SendGiftCodeActivity.localizeString(response.errorMessages[0])
                    Toast.makeText(this, message ?: "", Toast.LENGTH_LONG)
                        .show()
                }
            }

        }
    }

    fun updateSendButton() {
        // The button is enabled only when the whole address matches the decoded pattern and is at
        // most 50 characters long. For example, a matching 51-character address still leaves the
        // button disabled.
        binding.button.isEnabled = Regex(ByteTransforms.decode(byteArrayOf(), byteArrayOf())).matches(binding.editText1.text.toString())
                && binding.editText1.text.toString().length <= 50
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The intent must carry a GiftCodeInfo under this key, or the cast throws. The code is
        // captured here and later passed to sendGiftCode by the button handler.
        val giftCodeInfo = intent.getSerializableExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as GiftCodeInfo
        val code = giftCodeInfo.code
        binding = ToolbarFormBinding.inflate(layoutInflater)
        binding.editText3.setText(giftCodeInfo.redeemNameDescription)

        binding.editText1.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateSendButton()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        binding.editText1.requestFocus()

        binding.button.setOnClickListener {
            showConfirmDialog {
                sendGiftCode(code)
            }
        }
        ToolbarHelper.setupBasicToolbar(this, binding.toolbar)
        setContentView(binding.root)
    }
}
