/*
 * Shows a paged list of books for one of five list kinds (discounted books as the default kind 1,
 * a publisher, a search keyword, or two kinds of book set) and, for the set kinds, lets the user
 * buy the set or add it to the cart. start writes the kind and its name or id into the launching
 * intent, and onCreate reads them back into listType, publisherId, keyword and setId before
 * requesting page 1. loadBooks runs the store query for the current kind and hands the result to
 * BookListViewModel, which shares its book list with the adapter. For set kinds, loadInfo fetches
 * the set details and bindAlbum decides which purchase controls are visible. Throughout, TYPE_SET
 * uses the store's menu and list calls, while TYPE_SET_BUY uses its set calls.
 */
package life.tti.readerui.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.pririno.model.BookQuery
import co.pririno.model.BookSearchPost
import co.pririno.model.BookSetInfo
import co.pririno.model.BookSetPost
import co.pririno.model.BooksResult
import co.pririno.model.DomainUtil
import co.pririno.model.ReaderDbUtils
import co.pririno.model.Store
import co.pririno.reader.PririnoBaseActivity
import app.ui.binding.ListScreenBaseBinding
import app.text.IntentFactory
import life.readerui.ByteTransforms
import life.readerui.DefaultStore
import life.readerui.ResIdsAttr
import life.readerui.ResIdsString
import life.readerui.ReaderAppKt
import life.readerui.launchRequest

class BookListDiscountActivity : PririnoBaseActivity() {

    /**
     * List kinds other than these constants fall back to kind 1, the discount list, which is both
     * the default read in onCreate and the first branch in loadBooks.
     */
    companion object {
        private val TYPE_PUBLISHER = 2

        private val TYPE_SEARCH = 3

        private val TYPE_SET = 4

        private val TYPE_SET_BUY = 5

        fun getPublisherType(): Int {
            return TYPE_PUBLISHER
        }

        fun getSearchType(): Int {
            return TYPE_SEARCH
        }

        fun getSetType(): Int {
            return TYPE_SET
        }

        fun getSetQueryType(): Int {
            return TYPE_SET_BUY
        }

        /**
         * Which extras are written depends on type. Publisher and both set kinds carry name and
         * id, search carries only name, and any other type, such as 1, carries only the type
         * itself.
         */
        fun start(context: Context, type: Int, name: String, id: Int) {
            val intent = Intent(context, BookListDiscountActivity::class.java)
            intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), type)
            if (type == getPublisherType()) {
                intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), name)
                intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), id)
            }
            else if (type == getSearchType()) {
                intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), name)
            } else if (type == getSetQueryType() || type == getSetType()) {
                intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), name)
                intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), id)
            }

            context.startActivity(intent)
        }
    }

    lateinit var viewModel: BookListViewModel

    lateinit var adapter: BookDiscountAdapter

    private var publisherId: Int? = null

    private var keyword: String? = null

    var setId: Int? = null

    var album: BookSetInfo? = null

    lateinit var binding: ListScreenBaseBinding

    /**
     * Set once in onCreate from the intent and then only read. It decides the query in loadBooks
     * and the store endpoint in loadInfo, addToCart, buy and openLink.
     */
    var listType: Int = 1
        private set

    /**
     * Holds the page number reported by the server's last result, not the page that was requested.
     * The next scroll-to-bottom asks for this value plus one.
     */
    var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, ResIdsAttr.resIdUpperV)
        setupToolbar(binding.toolbar)
        // A missing type extra gives 1, so a plain launch shows the discount list.
        listType = intent.getIntExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 1)

        val recyclerView = binding.recyclerView

        val viewModel = ViewModelProvider(this)[BookListViewModel::class.java]

        // The adapter is built around the view model's book list, so each viewModel.addResult
        // shows up in the same list the adapter draws.
        adapter = BookDiscountAdapter(this, viewModel.books())
        viewModel.bindListView(this, adapter)
        this.viewModel = viewModel
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(object : LinearLayoutManager(this) {

            override fun isAutoMeasureEnabled(): Boolean {
                return false
            }

        })
        recyclerView.addOnScrollListener(object : ScrollEdgeListener() {
            override fun onScrolledToBottom() {
                // adapter.showPrice is set in loadBooks once the last page has arrived, so it also
                // serves to stop paging. For example, with totalPage 3, loading page 3 sets it to
                // true, and page 4 is never requested.
                if (adapter.showPrice) {
                    return
                }
                loadBooks(listType, currentPage + 1)
            }
        })

        binding.subtitleText.setOnClickListener {
            // Both buy buttons and the cart button act only after ReaderAppKt.requireLogin returns
            // true.
            if (ReaderAppKt.requireLogin(this)) {
                buy(false)
            }
        }
        binding.secondButton.setOnClickListener {
            if (ReaderAppKt.requireLogin(this)) {
                buy(true)
            }
        }
        binding.firstButton.setOnClickListener {
            if (ReaderAppKt.requireLogin(this)) {
                // Adding to the cart waits for the user to confirm in a dialog, and the negative
                // button only closes it.
                showMessageDialog(ResIdsString.f) { builder ->

                    builder.setNegativeButton(ResIdsString.q1) { dialog, which ->
                        dialog.cancel()
                    }

                    builder.setPositiveButton(getString(ResIdsString.n1)) { dialog, which ->
                        addToCart()
                        dialog.cancel()
                    }
                }
            }
        }
        binding.emptyText.setOnClickListener {
            openLink()
        }

        when (listType) {
            getPublisherType() -> {
                // A missing publisher id becomes -1. For the set kinds below, a missing set id
                // becomes 0.
                publisherId = intent.getIntExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), -1)
                keyword = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
                binding.headerText.text = keyword
            }
            getSearchType() -> {
                keyword = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
                binding.headerText.text = keyword
            }
            getSetQueryType() -> {
                setId = intent.getIntExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 0)
                val name = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
                binding.headerText.text = name
                // Only the two set kinds load set details. Their header shows the intent name
                // first and is then replaced by setName in bindAlbum.
                loadInfo()
            }
            getSetType() -> {
                setId = intent.getIntExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 0)
                val name = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
                binding.headerText.text = name
                loadInfo()
            }
        }

        loadBooks(this.listType, 1)
    }


    /**
     * Because loadInfo is only called for the two set kinds, the first branch handles TYPE_SET_BUY
     * through getBookSetById and the else branch handles TYPE_SET through getBookSetMenuById. A
     * failed result leaves album and the controls unchanged.
     */
    fun loadInfo() = launchRequest {

        if (this@BookListDiscountActivity.listType != getSetType()) {
            val query = BookSetPost(setId!!)
            val result = ReaderDbUtils.getReaderStore(this).getBookSetById(query)
            if (result.success) {
                this@BookListDiscountActivity.album = result.result
                runOnUiThread {
                    bindAlbum(result.result!!)
                }
            }
        } else {
            val query = BookSetPost(setId!!)
            val result = ReaderDbUtils.getReaderStore(this).getBookSetMenuById(query)
            if (result.success) {
                runOnUiThread {
                    this@BookListDiscountActivity.album = result.result
                    bindAlbum(result.result!!)
                }
            }
        }
    }

    /**
     * setId!! throws if the activity was started with a non-set kind. On success the user is taken
     * to ShoppingCartActivity, and on failure a long toast is shown.
     */
    fun addToCart() = launchRequest {
        val api = ReaderDbUtils.getReaderStore(this)
        val query = BookSetPost(setId!!)
        val result = if (listType == getSetType()) {
            api.addCartWithListId(query)
        } else {
            api.addCartWithSetId(query)
        }
        runOnUiThread {

            if (result.success) {
                val intent = Intent(this, ShoppingCartActivity::class.java)
                startActivity(intent)
            } else {
                Toast.makeText(this, ResIdsString.P3, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Fetches buy data for the set from the store call that matches its kind. Then it opens either
     * the gift-code screen (withGift) or order confirmation, passing a BuyData tagged with this
     * class's qualified name. A failed result does nothing.
     */
    fun buy(withGift: Boolean) = launchRequest {

        val result = if (listType == getSetType()) {
            val query = BookSetPost(setId!!)
            ReaderDbUtils.getReaderStore(this).getBookMenuBuyData(query)
        } else {
            val query = BookSetPost(setId!!)
            ReaderDbUtils.getReaderStore(this).getBookSetBuyData(query)
        }


        if (result.success) {
            val buyData = result.result!!
            val data = BuyData(buyData, BookListDiscountActivity::class.qualifiedName!!)
            data.listType = listType
            // album is whatever loadInfo has stored so far, which is null if it has not yet
            // succeeded.
            data.album = album

            if (withGift) {
                startActivity(
                    IntentFactory.createIntent(
                        this,
                        BuyGiftCodeActivity::class.java,
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to data
                    )
                )
            } else {
                OrderConfirmActivity.start(this, data)
            }
        }
    }

    /**
     * Builds a link to the set on the first frontend domain, using a different path prefix for
     * TYPE_SET than for other kinds. If no app can open it, the URI is shown in a toast instead.
     * Nothing happens when setId is null.
     */
    private fun openLink() {
        val setId = setId
        if (setId != null) {
            val path = if (listType == TYPE_SET) {
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + setId
            } else {
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + setId
            }
            val url = DomainUtil.getOrCreate(this).firstFrontendDomain();
            val uri =  Uri.Builder()
                .scheme(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
                .authority(url)
                .appendPath(path)
                .build()
            try {
                val intent = Intent(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), uri)
                startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                Toast.makeText(this, ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + uri, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Each kind maps to one store call: kind 1 sets discountType 1 and publisher sets publisherId,
     * both via listBooksByCategory; TYPE_SET_BUY uses listBooksBySet, TYPE_SET uses
     * listBooksByMenu, and search uses searchShopBooks with the keyword.
     */
    fun loadBooks(type: Int, page: Int) = launchRequest {

        val list: BooksResult?
        if (type == 1) {
            val query = BookQuery()
            query.discountType = 1
            query.page = page
            list = ReaderDbUtils.getReaderStore(this).listBooksByCategory(query)
        } else if (type == getPublisherType()) {
            val query = BookQuery()
            query.publisherId = publisherId
            query.page = page
            list = ReaderDbUtils.getReaderStore(this).listBooksByCategory(query)
        } else if (type == getSetQueryType()) {
            val query = BookQuery()
            query.setId = setId
            query.page = page
            list = ReaderDbUtils.getReaderStore(this).listBooksBySet(query)
        } else if (type == getSetType()) {
            val query = BookQuery()
            query.setId = setId
            query.page = page
            list = ReaderDbUtils.getReaderStore(this).listBooksByMenu(query)
        } else if (type == getSearchType()) {
            val query = BookSearchPost(keyword)
            query.page = page
            list = ReaderDbUtils.getReaderStore(this).searchShopBooks(query)
        } else {
            list = null
        }
        list!!

        // currentPage is updated here, before the view update below is posted.
        currentPage = list.currentPage

        runOnUiThread {
            // Compares totalPage with the page just loaded. On the final page, prices are shown
            // and further paging stops.
            adapter.showPrice = list!!.totalPage == currentPage
            viewModel.addResult(list)
        }
    }


    /**
     * Copies the set into the adapter, puts its name in the header, and picks the visible
     * controls. Store.Google hides all three purchase controls and shows emptyText, which opens
     * the link.
     */
    fun bindAlbum(desc: BookSetInfo) {

        adapter.setBookSet(desc)

        binding.headerText.text = desc.setName

        if (DefaultStore.store == Store.Google) {
            binding.subtitleText.visibility = View.GONE
            binding.secondButton.visibility = View.GONE
            binding.firstButton.visibility = View.GONE
            binding.emptyText.visibility = View.VISIBLE
        } else {
            // With canAllBuy 1 and isDiscountValid 0, all three controls show. With both set to 1,
            // the cart button is hidden. With canAllBuy 0, only the cart button shows.
            val canAll = desc.canAllBuy == 1
            val discountValid = desc.isDiscountValid == 1
            val showPurchase = canAll
            // hidden only when the whole set can be bought with a valid discount
            val showPrice = !(discountValid && canAll)

            binding.subtitleText.visibility = if (showPurchase) View.VISIBLE else View.GONE
            binding.secondButton.visibility = if (showPurchase) View.VISIBLE else View.GONE
            binding.firstButton.visibility = if (showPrice) View.VISIBLE else View.GONE
            binding.emptyText.visibility = View.GONE

        }

        // Redraws the whole list so rows pick up the set just passed to setBookSet.
        adapter.notifyDataSetChanged()
    }


}
