/*
 * Searches one library's books by keyword and pages through the results into one list. Each load
 * builds a LibraryPost, sends it through requestRest and passes the result to onBooksLoaded. That
 * method merges the new books into the accumulated list and publishes it through LiveData. The
 * observer registered in loadData passes a copy of the list to the adapter. Page 1 restarts the
 * list, and onLoadMore asks for the next page unless the adapter's loading flag is set.
 */
package life.tti.readerui.library

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import co.pririno.model.LibraryBook
import co.pririno.model.LibraryBooksResult
import co.pririno.model.LibraryPost
import co.pririno.model.ReaderDbUtils
import life.readerui.ByteTransforms
import life.readerui.requestRest
import life.tti.readerui.activity.BookSearchBase

class LibrarySearchActivity : BookSearchBase() {
    private var libraryId: Long = 0
    private var currentPage = 1
    private var keyword = ""
    private val booksLiveData = MutableLiveData<List<LibraryBook>>()
    private val books: MutableList<LibraryBook> = mutableListOf()
    private val adapter = LibraryBookAdapter(this)

    private class FunctionObserver(private val function: (List<LibraryBook>) -> Unit) :
        Observer<List<LibraryBook>> {
        override fun onChanged(value: List<LibraryBook>) {
            function(value)
        }
    }

    private fun submitBooks(activity: LibrarySearchActivity, items: List<LibraryBook>){
        activity.createAdapter().replaceItems(items.toMutableList<Any>())
    }

    override fun createAdapter(): LibraryBookAdapter {
        return adapter
    }

    private fun onBooksLoaded(result: LibraryBooksResult) {
        currentPage = result.currentPage
        setSearchVisible(false)
        showResultCount(result.totalRecord)
        // Set to true once the last page arrives, for example when totalPage is 3 and the page is
        // 3. onLoadMore then stops asking for page 4.
        adapter.isLoading = result.totalPage == currentPage
        if (result.currentPage == 1) {
            books.clear()
        }
        // only add books that are not already in the list
        val curIds = books.map { it.libBookId }.toHashSet()
        result.result.filter { !curIds.contains(it.libBookId) }.let {
            books.addAll(it)
        }
        booksLiveData.value = books
    }

    private fun loadPage(p: Int) {
        requestRest(this,
            ReaderDbUtils.getReaderStore(this)::listLibraryBooks,
            LibraryPost().also {
                it.libraryId = libraryId
                it.page = p
                it.categoryId=0
                // A blank keyword is sent as null rather than as an empty string.
                if (keyword.isEmpty()) it.keyword = null
                else it.keyword = keyword
            }
        ) { handleResult(this, it) }
    }

    override fun onLoadMore() {
        if (createAdapter().isLoading) return
        loadPage(currentPage + 1)
    }

    override fun onKeywordSearch(keyword: String) {
        this.keyword = keyword.trim()
        loadPage(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        libraryId = intent.getLongExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 0)
        val kw = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        if (null != kw && kw.isNotEmpty()) {
            // Fills the search box without submitting it, then runs the search directly from page
            // 1.
            binding.searchInput.setQuery(kw, false)
            onKeywordSearch(kw)
        }
    }

    override fun loadData() {
        booksLiveData.observe(this, FunctionObserver { items -> submitBooks(this, items) })
    }

    private fun handleResult(activity: LibrarySearchActivity, result: LibraryBooksResult) {
        activity.onBooksLoaded(result)
    }
}
