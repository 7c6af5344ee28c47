/*
 * Provides a searchable list of the user's books, where each row combines server search results
 * with books stored locally and live download progress. A keyword search fetches page 1, and
 * scrolling fetches later pages, with each result handed to the view model bound in loadData.
 * Local book entries are loaded before setup and reloaded on restart or when a download finishes.
 * A single collector follows the download manager's state map and repaints the list on every
 * change.
 */
package life.tti.readerui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.pririno.model.Book
import co.pririno.model.BookItem
import co.pririno.model.BooksResult
import co.pririno.model.SearchBookPost
import co.pririno.model.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.collectLatest
import life.readerui.bookshelf.BookFileFactory
import life.readerui.bookshelf.BookFileInfo
import life.readerui.bookshelf.BookshelfDownloadManager
import life.readerui.bookshelf.DownloadRecord
import life.readerui.bookshelf.DownloadStatus
import life.readerui.launchRequest
import life.readerui.requestRest
import life.tti.common.model.SessionState

class SearchMyBooksActivity : BookSearchBase() {
    lateinit var viewModel: BookListViewModel

    private var downloadJob: Job? = null
    private var currentPage = 1
    private var searchKeyword = ""
    private val localBooks = mutableListOf<Book>()
    private var downloadStates = mapOf<Int, DownloadRecord>()
    private var completedBookIds = setOf<Int>()

    /**
     * Returns null when the factory throws, so a failed task build means nothing is enqueued.
     */
    private fun buildDownloadTask(book: BookItem, state: BookActionState): BookFileInfo? =
        try {
            BookFileFactory.fromBookItem(this, book, state.bookId, 0)
        } catch (e: Exception) {
            null
        }

    /**
     * Clicks act only when the sales model is not 1 and the row is not selected. A downloaded book
     * that is not a favorite opens directly; otherwise a download is queued.
     */
    val adapter: BookListAdapter = BookListAdapter(this, ::buildBookState, onBuyClick = {
        book, state ->
        if (book.salesModel != 1 && !state.isSelected) {
            if (state.isDownloaded && !state.isFavorite) {
                state.book?.let { b ->
                    applyResultListStyle();
                    openBook(b, SessionState.email)
                }
            } else {
                buildDownloadTask(book, state)?.let {
                    BookshelfDownloadManager.enqueueDownloads(listOf(it))
                }
            }
        }
    })

    override fun createAdapter() = adapter

    private fun observeDownloadStates() {
        // Cancelling first keeps at most one collector running.
        downloadJob?.cancel()
        downloadJob = lifecycleScope.launch {
            BookshelfDownloadManager.downloadStateFlow.collectLatest { states ->
                downloadStates = states
                val completedIds =
                    states.filter { it.value.status == DownloadStatus.COMPLETED }.keys
                // Set difference: with completed ids {1, 2} now and {1} before, newlyCompleted is
                // {2}, so the local books are reloaded once for book 2.
                val newlyCompleted = completedIds - completedBookIds
                completedBookIds = completedIds
                runOnUiThread { adapter.notifyDataSetChanged() }
                if (newlyCompleted.isNotEmpty()) {
                    refreshLocalBooks()
                }
            }
        }
    }

    private fun refreshLocalBooks() {
        launchRequest {
            val db = ServiceLocator.getPririnoDB(this)
            loadLocalBookEntries(db, localBooks)
            runOnUiThread { adapter.notifyDataSetChanged() }
        }
    }

    /**
     * The download record is used only when its path is null, empty or equal to the given string;
     * otherwise the book shows no download status.
     */
    private fun findDownloadStatus(book: BookItem, expectedSourceType: String) =
        downloadStates[book.bookId]?.takeIf { it.path.isNullOrEmpty() || it.path == expectedSourceType }

    private fun buildBookState(book: BookItem): BookActionState {
        // The resolver gets a copy taken under the list's lock rather than the live list that
        // refreshes fill.
        val snapshot = synchronized(localBooks) { localBooks.toList() }
        val actionResolver = BookActionResolver
        return actionResolver.resolveState(book, snapshot, false,  emptySet()).let {
            actionResolver.withDownloadStatus(it, findDownloadStatus(book, it.bookId))
        }
    }

    private fun searchBooks(pageNo:Int){
        val post= SearchBookPost()
        post.page=pageNo
        post.email= SessionState.email
        post.name=searchKeyword
        requestRest(this, ServiceLocator.getReaderStore(this)::searchBooksPage, post){
            onSearchResult(it)
        }
    }

    private fun onSearchResult(result: BooksResult){
        currentPage=result.currentPage
        setSearchVisible(false)
        showResultCount(result.totalRecord)
        // When the current page equals the total page count, this flag makes onLoadMore stop. For
        // example, with 3 pages, page 3 sets it and later scrolls request nothing.
        adapter.isLoading=result.totalPage==currentPage
        // Needs loadData to have set viewModel first; the lateinit property throws otherwise.
        viewModel.addResult(result)
    }

    override fun onLoadMore(){
        if(adapter.isLoading)return
        searchBooks(currentPage+1)
    }

    override fun onKeywordSearch(keyword:String){
        searchKeyword=keyword
        searchBooks(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Load local books synchronously before the base class sets up the screen
        runBlocking {
            loadLocalBookEntries(ServiceLocator.getPririnoDB(this@SearchMyBooksActivity), localBooks)
        }
        super.onCreate(savedInstanceState)
        // Collection starts after base setup, so the adapter it refreshes is already in use.
        observeDownloadStates()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the download-state collector along with the screen.
        downloadJob?.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        refreshLocalBooks()
    }

    override fun loadData(){
        val f= ViewModelProvider(this)
        val model= f.get(BookListViewModel::class.java)
        model.bindAdapter(this,adapter)
        viewModel= model
    }
}
