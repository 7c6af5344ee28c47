/*
 * Lets the user choose how many gift codes to buy for the book or album carried in the launching
 * intent, then passes that choice on to order confirmation. A TextWatcher on searchInput decides
 * which of searchButton, clearButton and closeButton are enabled each time the number changes.
 * searchButton lowers the value by one and clearButton raises it by one. closeButton writes the
 * count and this class's name into buyData and starts OrderConfirmActivity.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import co.pririno.model.BookItem
import co.pririno.model.ViewUtils
import co.pririno.reader.PririnoBaseActivity
import app.ui.binding.SearchToolbarBinding
import life.readerui.ByteTransforms
import life.readerui.StringRes
import life.readerui.loadCover

class BuyGiftCodeActivity : PririnoBaseActivity() {
	lateinit var buyData: BuyData

	private lateinit var binding: SearchToolbarBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
		// buyData is read from the intent's serializable extra under the key made by
		// ByteTransforms.transform, so it must be set before the listeners below use it.
		buyData = intent.getSerializableExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as BuyData

		binding = SearchToolbarBinding.inflate(layoutInflater).apply {
			searchInput.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

				override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

				override fun afterTextChanged(s: Editable?) {
					val content = s.toString()
					if (content.isEmpty()) {
						closeButton.isEnabled = false
						return
					}
					// Count is limited to the range 1..100
					val count = content.toInt()
					// Example: at 1, searchButton is disabled while clearButton and closeButton
					// stay enabled; at 100, clearButton is disabled; at 101, closeButton is
					// disabled and the toast appears.
					searchButton.isEnabled = count > 1
					clearButton.isEnabled = count < 100
					closeButton.isEnabled = count <= 100
					if (count > 100) {
						Toast.makeText(this@BuyGiftCodeActivity, StringRes.giftCodeLimitExceeded, Toast.LENGTH_LONG).show()
					}
					// Keeps the caret at the end after every edit.
					searchInput.setSelection(content.length)
				}

			})
			searchInput.setSelection(1)
			// Starts disabled, the same state the watcher gives a count of 1 or less.
			searchButton.isEnabled = false

			searchButton.setOnClickListener {
				val input = searchInput
				try {
					val count = input.text.toString()
					input.setText((count.toInt() - 1).toString())
				} catch (e: NumberFormatException) {
					input.setText(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
				}
			}
			clearButton.setOnClickListener {
				val input = searchInput
				try {
					val count = input.text.toString()
					input.setText((count.toInt() + 1).toString())
				} catch (e: NumberFormatException) {
					input.setText(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
				}
			}

			closeButton.setOnClickListener {
				val count = searchInput.text.toString().toInt()
				buyData.originalClass = BuyGiftCodeActivity::class.java.name
				buyData.giftCodeCount = count
				OrderConfirmActivity.start(this@BuyGiftCodeActivity, buyData)
			}
			if (buyData.album == null) {
				// With no album, the first entry of books is cast to BookItem and shown with its
				// cover.
				val book = buyData.books[0] as BookItem
				hintView.text = book.name
				iconImage.loadCover(book.imgUrl)
				iconImage.visibility = View.VISIBLE
			} else {
				hintView.text = buyData.album!!.setName
				logoImage.visibility = View.VISIBLE
			}
			ViewUtils.setHtmlText(
				subtitleView,
				getString(StringRes.giftCodeHint))
		}

		ToolbarHelper.setupToolbar(this, binding.toolbar)

		setContentView(binding.root)
	}

}
