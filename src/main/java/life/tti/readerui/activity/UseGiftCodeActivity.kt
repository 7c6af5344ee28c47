/*
 * Screen where the user types a gift code and redeems it through the reader store, either as a
 * single code that can return a book list or through exchangeRedeemCodes. Both requests run inside
 * launchRequest and switch to the UI thread before touching the binding. A single-code result that
 * needs confirmation opens GiftCodeConsumedActivity. Otherwise the bought and not-bought books
 * fill a RecyclerView whose adapter is replaced with each response. Tapping the title resets the
 * form, and emptyText, which sends the single-code request, is enabled or disabled as the input
 * gains or loses text.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.text.IntentFactory
import app.text.SimpleTextWatcher
import app.ui.binding.SearchScreenBinding
import app.ui.binding.TextItemBinding

import co.pririno.model.BookItem
import co.pririno.model.ReaderDbUtils
import co.pririno.model.UseGiftCodePost
import co.pririno.reader.PririnoBaseActivity
import co.pririno.reader.hideKeyboard

import kotlinx.coroutines.Job

import life.readerui.ByteTransforms
import life.readerui.R
import life.readerui.launchRequest
import life.readerui.localizeString

class UseGiftCodeActivity : PririnoBaseActivity() {

    lateinit var binding: SearchScreenBinding
    /**
     * Starts empty so the list has an adapter before any response arrives; useGiftCode replaces it
     * with a new adapter rather than changing this one.
     */
    private var adapter = BookAdapter(listOf())

    /**
     * Pairs a book with whether it came from the buy list, which decides the suffix and text
     * colour of its row.
     */
    class BookItemRow(
        private val book: BookItem,
        private val buy: Boolean,
    ) {

        private val name = book.name

        fun bind(view: TextView) {
            // Example: a bought book shows its name with buy_suffix appended, while any other book
            // shows its name alone.
            val name = if (buy) this.name + view.resources.getString(R.string.buy_suffix) else this.name
            val color = view.resources.getColor(
                if (buy) co.pririno.reader.R.color.buy_text else co.pririno.reader.R.color.not_buy_text,
                view.context.theme
            )
            view.setTextColor(color)
            view.text = ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + name
        }
    }

    /**
     * Holds a fixed list, so each new result needs a new adapter instance.
     */
    class BookAdapter(private val items: List<BookItemRow>) :
        RecyclerView.Adapter<BookAdapter.BookViewHolder>() {

        class BookViewHolder(val binding: TextItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            val binding = TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BookViewHolder(binding)
        }

        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            items[position].bind(holder.binding.textView)
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Hides the sort and filter bars and empties the message and input, undoing what a non-confirm
     * result displays.
     */
    fun clearInput() {
        binding.sortBar.visibility = View.GONE
        binding.moreText.text = ""
        binding.searchInput.setText("")
        binding.filterBar.visibility = View.GONE
    }

    fun useGiftCode(code: String): Job = launchRequest {
        val post = UseGiftCodePost().also { it.code = code }
        val store = ReaderDbUtils.getReaderStore(this)
        val result = store.exchangeRedeemCode(post)
        // The store call runs inside launchRequest, and the views are changed only inside this
        // UI-thread block.
        runOnUiThread {
            if (result.success) {
                if (result.result.confirm) {
                    startActivity(IntentFactory.createIntent(this, GiftCodeConsumedActivity::class.java))
                } else {
                    // The notice is set only when at least one book must be bought; otherwise
                    // moreText keeps whatever it held before.
                    if (result.result.buyList.isNotEmpty()) {
                        binding.moreText.text = resources.getString(R.string.gift_code_buy_notice)
                    }
                    binding.sortBar.visibility = View.VISIBLE
                    binding.filterBar.visibility = View.VISIBLE
                    // Buy rows come first, then not-buy rows, and null entries in either list are
                    // dropped, so the count matches the rows shown. Example: 2 buy and 3 not-buy
                    // books give five rows and a count of 5.
                    val items = mutableListOf<BookItemRow>()
                    result.result.buyList.filterNotNull().forEach { items.add(BookItemRow(it, true)) }
                    result.result.notBuyList.filterNotNull().forEach { items.add(BookItemRow(it, false)) }
                    binding.hintText.text =
                        String.format(resources.getString(R.string.gift_code_book_count), items.size)
                    adapter = BookAdapter(items)
                    binding.itemList.adapter = adapter
                }
            } else {
                // Only the first error message is shown, after localizeString maps it for display.
                binding.moreText.text = localizeString(this, result.errorMessages[0])
            }
        }
    }

    /**
     * Sends the same kind of post to exchangeRedeemCodes, and on success goes straight to
     * GiftCodeConsumedActivity without showing any book list.
     */
    fun useGiftCodeMul(code: String): Job = launchRequest {
        val post = UseGiftCodePost().also { it.code = code }
        val store = ReaderDbUtils.getReaderStore(this)
        val result = store.exchangeRedeemCodes(post)
        runOnUiThread {
            if (result.success) {
                startActivity(IntentFactory.createIntent(this, GiftCodeConsumedActivity::class.java))
            } else {
                binding.moreText.text = localizeString(this, result.errorMessages[0])
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchScreenBinding.inflate(layoutInflater)
        binding.itemList.adapter = adapter
        binding.itemList.layoutManager = LinearLayoutManager(this)
        // Drops focus and hides the keyboard before sending the single-code request with the
        // current input.
        binding.emptyText.setOnClickListener {
            binding.searchInput.clearFocus()
            binding.searchInput.hideKeyboard()
            useGiftCode(binding.searchInput.text.toString())
        }
        binding.titleText.setOnClickListener {
            clearInput()
        }
        binding.subtitleText.setOnClickListener {
            useGiftCodeMul(binding.searchInput.text.toString())
        }
        // Keeps emptyText disabled while the input is empty, so an empty code is not sent through
        // it.
        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                binding.emptyText.isEnabled = s.toString().isNotEmpty()
            }
        })
        setupToolbar(binding.toolbar)
        setContentView(binding.root)
    }
}
