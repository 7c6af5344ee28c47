/*
 * Two requests start in onCreate. loadDetail stores the BookItem, and both download and buy read
 * it, so neither does anything until it arrives. loadRecommends fills the related list. The cart,
 * favourite and buy actions ask for login first. The download bar builds a book row through
 * BookMapper and hands its local path, URL and the session token to FileDownloader, whose callback
 * gets this activity.
 */
package life.tti.readerui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ReaderActivityBinding
import co.pririno.model.BookInfoSecurity
import co.pririno.model.BookItem
import co.pririno.model.BookMapper
import co.pririno.model.MultipleBookPost
import co.pririno.model.SingleBookPost
import co.pririno.model.getReaderStore
import co.pririno.reader.LibraryActivity
import life.readerui.R
import life.readerui.ReaderAppKt
import life.readerui.ResIdsString
import life.readerui.launchRequest
import life.tti.common.model.SessionState
import java.io.File

/**
 * The store page of one book: its detail (bound into [ReaderActivityBinding]), recommendations,
 * favourite toggle, add to cart, buy and the download bar (the owned book, or else its preview,
 * downloaded by [FileDownloader] into a [DownloadBookCallback] that stores the row and opens it).
 * The comment part of the page is in WebViewBridge.
 */
class BookDetailActivity : LibraryActivity() {

    lateinit var binding: ReaderActivityBinding
    var bookId = 0
        private set
    var bookItem: BookItem? = null
        private set
    var favMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReaderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Defaults to 0 when the extra is missing.
        bookId = intent.getIntExtra(EXTRA_BOOK_ID, 0)

        bindToolbarNavigation(binding.toolbar)
        binding.toolbar.inflateMenu(R.menu.book_detail)
        // Kept so loadDetail can set the favourite state once the detail arrives; findItem gives
        // null if the menu lacks this id, and updateFavoriteState then does nothing.
        favMenuItem = binding.toolbar.menu.findItem(R.id.action_favorite)
        binding.toolbar.setOnMenuItemClickListener { item -> onMenuClick(item) }

        // The view names stand as they are: backButton adds the book to the cart, fontButton
        // starts buying and bottomBar downloads.
        binding.backButton.setOnClickListener { addToCart() }
        binding.fontButton.setOnClickListener { buy() }
        binding.bottomBar.setOnClickListener { download() }
        binding.relatedList.layoutManager = LinearLayoutManager(this)
        binding.relatedList.adapter = BookListAdapter2(hasFooter = false)

        loadDetail()
        loadRecommends()
    }

    /**
     * Runs on launchRequest and applies the result on the UI thread. On failure nothing is bound
     * and bookItem stays null, so download and buy return at once.
     */
    private fun loadDetail() = launchRequest {
        val result = getReaderStore(this).getShopBookInfo(SingleBookPost(bookId))
        if (result.success) {
            runOnUiThread {
                val item = result.result
                bookItem = item
                binding.bindItem(item)
                binding.chapterTitle.text = item.name
                // hasAddFavorite and hasBuy are flags where 1 means yes.
                updateFavoriteState(favMenuItem, item.hasAddFavorite == 1)
                // Example: hasBuy 0 with a preview still shows the bar, and download then fetches
                // the sample instead of the full file.
                binding.bottomBar.visibility = if (item.hasBuy == 1 || item.hasPreview) View.VISIBLE else View.GONE
            }
        }
    }

    private fun loadRecommends() = launchRequest {
        val result = getRecommendsRef(getReaderStore(this), SingleBookPost(bookId))
        if (result.success) {
            // The cast relies on the BookListAdapter2 installed in onCreate.
            runOnUiThread { (binding.relatedList.adapter as BookListAdapter2).replaceItems(result.result) }
        }
    }

    /**
     * Downloads the owned book, or else its preview: a row with no own id (the book's id as
     * previewBookId) and not on the shelf (addedTime < 0), which the reader asks about on exit.
     */
    private fun download() {
        val item = bookItem ?: return
        val book = BookMapper.fromBookItem(item, SessionState.email)
        // Owned book: the security fields are filled on the row and the full file comes from
        // fileName.
        val url = if (item.hasBuy == 1) {
            BookInfoSecurity.fillSecurityFields(book)
            item.fileName
        } else {
            // Example: book 42 gives a row with previewBookId 42, bookId -42 and addedTime -1.
            book.previewBookId = item.bookId
            book.bookId = -item.bookId
            book.addedTime = -1
            // A book that is not owned needs bookSample, and the !! throws without it. The local
            // name is the last path segment, so a sample ending in /s/abc.epub is stored as
            // abc.epub.
            book.localFileName = item.bookSample!!.substringAfterLast('/')
            item.bookSample!!
        }
        // Progress and completion come back through a Handler on the main looper, so the callback
        // may touch the progress bar.
        FileDownloader().download(book.fullPath(this), url, SessionState.token, Handler(mainLooper),
            DownloadBookCallback(binding.progressBar, this, this, book))
    }

    /**
     * Returns false for other items so the toolbar can handle them. For the favourite it returns
     * true whether or not login succeeded.
     */
    private fun onMenuClick(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_favorite) return false
        if (ReaderAppKt.requireLogin(this)) {
            // The requested state is the opposite of the current check mark.
            val on = !item.isChecked
            launchRequest { toggleFavorite(this, on) }
        }
        return true
    }

    /** Shows the favourite menu item as on or off. */
    fun updateFavoriteState(item: MenuItem?, on: Boolean) {
        item ?: return
        item.isChecked = on
        item.setTitle(if (on) R.string.menu_favorite_on else R.string.menu_favorite_off)
    }

    private fun addToCart() {
        // Proceeds only when requireLogin returns true.
        if (!ReaderAppKt.requireLogin(this)) return
        launchRequest {
            val result = getReaderStore(this).addToCart(MultipleBookPost(bookId))
            // Both outcomes report on the UI thread: a long toast on success, the result's message
            // box otherwise.
            runOnUiThread {
                if (result.success) {
                    Toast.makeText(this, R.string.added_to_the_cart, Toast.LENGTH_LONG).show()
                } else {
                    result.showMessageBox(this)
                }
            }
        }
    }

    private fun buy() {
        val item = bookItem ?: return
        if (!ReaderAppKt.requireLogin(this)) return
        // The !! holds, because a top-level class always has a qualified name.
        OrderConfirmActivity.start(this, BuyData(item, BookDetailActivity::class.qualifiedName!!))
    }

    /** Opens a book file this page downloaded to [path]. */
    fun openLocalBook(path: String) {
        openFromUri(Uri.fromFile(File(path)), "")
    }

    companion object {
        /**
         * Key written by start and read in onCreate.
         */
        private const val EXTRA_BOOK_ID = "bookId"

        /** The companion itself, for callers that write `BookDetailActivity.launcher.start(...)`. */
        val launcher: Companion get() = this

        fun start(context: Context, bookId: Int) {
            val intent = Intent(context, BookDetailActivity::class.java)
            intent.putExtra(EXTRA_BOOK_ID, bookId)
            context.startActivity(intent)
        }

        /**
         * Same as start, under a second name.
         */
        fun launch(context: Context, bookId: Int) = start(context, bookId)
    }
}
