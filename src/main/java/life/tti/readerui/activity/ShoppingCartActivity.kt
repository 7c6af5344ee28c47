/*
 * Shows a shopping cart in three RecyclerViews fed by a ShoppingCartViewModel, with toolbar
 * actions for select-all and delete. Each onResume fetches the cart inside launchRequest, then on
 * the UI thread loads it into the view model and refreshes the binding's visibility flags, the
 * menu title and the discount summary. Removals call the store's deleteCartItem and, only on
 * success, drop the ids from the view model and re-post the lists. Select-all writes each item's
 * isEnabled flag, and updateTitleAndSummary reads the view model's selection to pick the menu
 * title and totals.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.pririno.model.BookItem
import co.pririno.model.DiscountGroup
import co.pririno.model.DiscountSummary
import co.pririno.model.MultipleBookPost
import co.pririno.model.ShoppingCartQuery
import co.pririno.model.getReaderStore
import co.pririno.reader.PririnoBaseActivity
import app.ui.binding.BookDetailBinding
import app.text.IntentFactory
import kotlinx.coroutines.Job
import life.readerui.ByteTransforms
import life.readerui.R
import co.pririno.help.HelpActivity
import android.content.Intent
import life.readerui.launchRequest

class ShoppingCartActivity : PririnoBaseActivity(), Toolbar.OnMenuItemClickListener {
    lateinit var viewModel: ShoppingCartViewModel
    lateinit var binding: BookDetailBinding
    /**
     * Holds the select-all entry so updateTitleAndSummary can retitle it; it stays null until the
     * menu is inflated in onCreate.
     */
    private var menuItem: MenuItem? = null

    /**
     * One adapter per list; all three are handed to the view model in observeLists.
     */
    private val firstListAdapter = CartAdapter()
    private val secondListAdapter = CartAdapter()
    private val thirdListAdapter = CartAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.shopping_cart)
        val toolbar = binding.toolbar
        bindToolbarNavigation(toolbar)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.inflateMenu(R.menu.cart_menu)
        // Must come after inflateMenu, or findItem finds nothing and the title is never updated.
        menuItem = toolbar.menu.findItem(R.id.m_all)
        binding.summaryText.setOnClickListener {
            openDiscountList()
        }
        val commentList = binding.commentList
        commentList.layoutManager = LinearLayoutManager(this)
        commentList.adapter = firstListAdapter
        val relatedList = binding.relatedList
        relatedList.layoutManager = LinearLayoutManager(this)
        relatedList.adapter = secondListAdapter
        val chapterList = binding.chapterList
        chapterList.layoutManager = LinearLayoutManager(this)
        chapterList.adapter = thirdListAdapter
        binding.authorText.setOnClickListener {
            openOrderConfirm()
        }
        binding.titleText.setOnClickListener {
            confirmRemoveSelected()
        }
        binding.infoLayout.setOnClickListener {
            startActivity(Intent(this, HelpActivity::class.java))
        }
        // Passes this activity and the three adapters to observeLists.
        viewModel = ViewModelProvider(this)[ShoppingCartViewModel::class.java].also {
            it.observeLists(
                this, firstListAdapter, secondListAdapter,
                thirdListAdapter
            )
        }
        // The info layout starts hidden; updateSelectionState turns it on once the cart has items.
        binding.setShowInfo(false)
        updateTitleAndSummary()
    }

    private fun openDiscountList() {
        startActivity(IntentFactory.createIntent(this, BookListDiscountActivity::class.java, arrayOf()))
    }

    private fun openOrderConfirm() {
        // The order screen gets the selected books plus the fully qualified name of this class.
        val data = BuyData(
            viewModel.getSelectedBooks().toTypedArray(),
            ShoppingCartActivity::class.qualifiedName!!
        )
        OrderConfirmActivity.start(this, data)
    }

    private fun confirmRemoveSelected() {
        DialogHelper.showConfirm(
            this,
            R.string.remove_off_shelf_title,
            R.string.remove_off_shelf_message
        ) {
            removeSelectedBooks()
        }
    }

    private fun removeSelectedBooks() {
        // Removes the items from getOffShelfItems, sending their payloads to removeBook.
        removeBook(viewModel.getOffShelfItems().map { it.payload })
    }

    fun updateSelectionState() {
        binding.setShowActions(viewModel.getOffShelfItems().isNotEmpty())
        binding.setShowNotes(viewModel.getAvailableItems().isNotEmpty())
        binding.setShowHeader(viewModel.getDiscountInvalidItems().isNotEmpty())
        // Shown when item count plus off-shelf count is positive, e.g. 0 items and 2 off-shelf
        // gives 2, so info is shown.
        binding.setShowInfo(
            viewModel.getItemCount() + viewModel.getOffShelfItems().size > 0)
        updateTitleAndSummary()
    }

    /**
     * The store call runs inside launchRequest; every view and view-model change is posted back
     * with runOnUiThread.
     */
    fun getBooks(): Job = launchRequest {
        val query = ShoppingCartQuery()
        val data = getReaderStore(this).getShoppingCart(query)
        runOnUiThread {
            viewModel.loadCart(data)
            updateSelectionState()
            updateTitleAndSummary()
        }
    }

    fun removeBook(items: Collection<BookItem>): Job = launchRequest {
        // The same id list is sent to the store and later removed from the view model, so both
        // sides drop the same books.
        val bookIds = items.map { it.bookId }
        val result = getReaderStore(this).deleteCartItem(MultipleBookPost(bookIds))
        // On a failed result nothing changes locally and no toast appears.
        if (result.success) runOnUiThread {
            Toast.makeText(this, getString(R.string.removed_from_cart), Toast.LENGTH_LONG).show()
            viewModel.removeBooks(bookIds)
            viewModel.postAllLists()
            updateSelectionState()
        }
    }

    private fun removeAllFromCart() {
        removeBook(viewModel.getSelectedBooks())
    }

    fun updateTitleAndSummary() {
        val selectedBooks = viewModel.getSelectedBooks().toTypedArray()
        // The all-selected title needs the selected count to equal available plus discount-invalid
        // items and be nonzero; 3 selected of 2+1 gives all selected, 0 of 0 gives partly
        // selected.
        val size = viewModel.getAvailableItems().size + viewModel.getDiscountInvalidItems().size
        val text = getString(
            if (selectedBooks.size == size && selectedBooks.isNotEmpty()) {
                R.string.menu_title_all_selected
            } else {
                R.string.menu_title_partly_selected
            }
        )
        menuItem?.title = text
        val groups = DiscountGroup.groupByDiscount(selectedBooks)
        var desc = ""
        // desc ends up as the hint of the last group whose discountId is zero or more.
        groups.forEach {
            if (it.discountId >= 0) {
                desc = it.buyMoreDesc(null)
            }
        }
        // Without an applicable discount, show the hint of the first group of the first list
        if (viewModel.getAvailableItems().isNotEmpty() && desc.isEmpty()) {
            desc = DiscountGroup.groupByDiscount(viewModel.getAvailableItems().map { it.payload }.toTypedArray())
                .first().buyMoreDesc(0)
        }
        binding.setTitle(desc)
        val summary = DiscountSummary.summarize(groups, 0)!!
        // The summary's label is overwritten with the view model's item count.
        summary.label = viewModel.getItemCount().toString()
        binding.setItem(summary)
        binding.authorText.isEnabled = summary.bookCount != ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.m_all -> {
                // If every item in both lists is already checked, the tap clears them all;
                // otherwise it checks them all.
                val willEnabled =
                    !(CheckedItems.allChecked(viewModel.getAvailableItems()) && CheckedItems.allChecked(viewModel.getDiscountInvalidItems()))
                viewModel.getAvailableItems().forEach {
                    it.isEnabled = willEnabled
                }
                viewModel.getDiscountInvalidItems().forEach {
                    it.isEnabled = willEnabled
                }
                viewModel.postAllLists()
                updateTitleAndSummary()
            }

            R.id.m_delete -> {
                // The confirm dialog appears only when something is selected, yet the tap is
                // consumed either way.
                if (viewModel.getSelectedBooks().isNotEmpty()) {
                    DialogHelper.showConfirm(
                        this,
                        R.string.delete_from_cart_title,
                        R.string.delete_from_cart_message
                    ) {
                        removeAllFromCart()
                    }
                }
            }

            else -> {
                // Unhandled ids return false so other handlers may act on them.
                return false
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reloads the cart each time the activity returns to the foreground, so the lists and
        // summary reflect the store's current cart.
        getBooks()
    }
}
