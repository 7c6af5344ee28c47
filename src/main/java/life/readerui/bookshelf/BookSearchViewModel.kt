/*
 * Holds the search screen's state as StateFlows and runs two searches. The shelf search reads the
 * signed-in user's matching Book rows from the database. The store search pages through the API
 * and appends each page to the results. init must run first: without it both searches quietly do
 * nothing. Recent queries are kept in SharedPreferences as one newline-joined string, most recent
 * first, at most ten of them.
 */
package life.readerui.bookshelf

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.pririno.model.ApiService
import co.pririno.model.ApiSupport
import co.pririno.model.BookInfoSecurity
import co.pririno.model.BookSearchPost
import co.pririno.model.PririnoDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import life.tti.common.model.SessionState

/**
 * The search screen: shelf search (the user's Book rows whose title or author match) and store
 * search (shop/bookSearch, page by page), and the recent queries.
 */
class BookSearchViewModel : ViewModel() {

    enum class SearchType { BOOKSHELF, STORE }

    /**
     * Set by init; the searches check isInitialized on db and store and skip when init never ran.
     */
    private lateinit var db: PririnoDB
    private lateinit var store: ApiService
    private lateinit var context: Context

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText.asStateFlow()

    private val _searchType = MutableStateFlow(SearchType.BOOKSHELF)
    val searchType: StateFlow<SearchType> = _searchType.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _bookshelfResults = MutableStateFlow<List<BookshelfEntry2>>(emptyList())
    val bookshelfResults: StateFlow<List<BookshelfEntry2>> = _bookshelfResults.asStateFlow()

    private val _storeResults = MutableStateFlow<List<BookshelfEntry>>(emptyList())
    val storeResults: StateFlow<List<BookshelfEntry>> = _storeResults.asStateFlow()

    private val _totalCount = MutableStateFlow(0)
    val totalCount: StateFlow<Int> = _totalCount.asStateFlow()

    private val _hasSearched = MutableStateFlow(false)
    val hasSearched: StateFlow<Boolean> = _hasSearched.asStateFlow()

    private val _searchHistory = MutableStateFlow<List<String>>(emptyList())
    val searchHistory: StateFlow<List<String>> = _searchHistory.asStateFlow()

    /**
     * currentPage is the last store page loaded and totalPage the server's page count. Both are 0
     * before the first page, so hasMore is false until one arrives.
     */
    private var currentPage = 0
    private var totalPage = 0
    /**
     * Each new page request cancels this job, so only one store request runs at a time.
     */
    private var storeJob: Job? = null

    /**
     * Makes the API service from context and reads the recent queries; calling it again replaces
     * both.
     */
    fun init(db: PririnoDB, context: Context) {
        this.db = db
        this.context = context
        store = ApiSupport.createApiService(context)
        _searchHistory.value = loadHistory()
    }

    fun setSearchType(type: SearchType) {
        _searchType.value = type
    }

    /**
     * Only sets the type; switching it neither searches nor clears results.
     */
    fun selectSearchType(type: SearchType) {
        setSearchType(type)
    }

    fun setSearchText(text: String) {
        _searchText.value = text
    }

    /**
     * An empty text clears only the shelf results; store results stay until clearStoreResults or a
     * new store search.
     */
    fun updateSearchText(text: String) {
        _searchText.value = text
        if (text.isEmpty()) {
            _bookshelfResults.value = emptyList()
        }
    }

    /** True when switching tabs should run [text] again on the new tab. */
    fun shouldSearch(text: String): Boolean = text.isNotBlank()

    /** Runs [query] on the current tab; [save] keeps it in the recent queries. */
    fun search(query: String, save: Boolean = false) {
        // Surrounding spaces are dropped, so "  tea " is searched and saved as "tea"; a blank
        // query does nothing and is not saved.
        val keyword = query.trim()
        if (keyword.isEmpty()) return
        if (save) saveToHistory(keyword)
        when (_searchType.value) {
            SearchType.BOOKSHELF -> searchBookshelf(keyword)
            // A new store search resets paging and results before loading page 1, so an earlier
            // query's pages never mix in.
            SearchType.STORE -> {
                _storeResults.value = emptyList()
                _totalCount.value = 0
                currentPage = 0
                totalPage = 0
                loadStorePage(keyword, 1)
            }
        }
    }

    /** True while the store has pages not yet loaded. */
    fun hasMore(): Boolean = currentPage < totalPage

    fun loadMore(query: String) {
        val keyword = query.trim()
        // Skips while a page is loading, so repeated end-of-list events ask for the next page
        // once; e.g. after page 2 of 5 it loads page 3.
        if (keyword.isEmpty() || _isLoading.value || !hasMore()) return
        loadStorePage(keyword, currentPage + 1)
    }

    fun clearStoreResults() {
        // Cancelling keeps a page that is still loading from being appended after the clear.
        storeJob?.cancel()
        _storeResults.value = emptyList()
        _totalCount.value = 0
        _hasSearched.value = false
        _isLoading.value = false
        currentPage = 0
        totalPage = 0
    }

    fun onSearchHistoryDelete(text: String) {
        // Minus on a list removes only the first equal entry; saveToHistory keeps entries unique.
        _searchHistory.value = _searchHistory.value - text
        storeHistory(_searchHistory.value)
    }

    fun onClearHistory() {
        _searchHistory.value = emptyList()
        storeHistory(emptyList())
    }

    // Shelf rows whose seal does not match stay hidden here as on the shelf.
    private fun searchBookshelf(keyword: String) {
        // Before init it returns, and hasSearched stays as it was.
        if (!::db.isInitialized) return
        viewModelScope.launch {
            // The query runs on IO, and the flows are then set back on viewModelScope's main
            // dispatcher.
            val rows = withContext(Dispatchers.IO) {
                db.bookDao().queryBooks(SessionState.email, keyword)
            }
            _bookshelfResults.value = rows.filter { BookInfoSecurity.verifyBookInfo(it) }.map { it.toShelfEntry() }
            // hasSearched turns true only once the filtered rows are in place.
            _hasSearched.value = true
        }
    }

    private fun loadStorePage(keyword: String, page: Int) {
        if (!::store.isInitialized) return
        // Cancels any page still loading, so only the latest request can append.
        storeJob?.cancel()
        _isLoading.value = true
        // Set before the request; a failed first page resets it below.
        _hasSearched.value = true
        storeJob = viewModelScope.launch {
            try {
                // The keyword goes through the constructor and the page number through the page
                // field.
                val post = BookSearchPost(keyword).apply { this.page = page }
                val result = store.searchShopBooks(post)
                // An unsuccessful result leaves counters and results unchanged, so the next
                // loadMore asks for the same page again.
                if (result.success) {
                    currentPage = page
                    // totalPage is taken from every response, so a changed page count is picked up
                    // page by page.
                    totalPage = result.totalPage
                    _totalCount.value = result.totalRecord
                    // Each page is appended; after search's reset, page 1 starts from an empty
                    // list. Store items get an empty last argument.
                    _storeResults.value = _storeResults.value + result.result.map { item ->
                        BookshelfEntry(item.bookId, item.name, item.author, item.imgUrl, "")
                    }
                }
            } catch (e: Exception) {
                // Rethrowing keeps a cancel (from a newer page, clearStoreResults or the ViewModel
                // ending) from being logged as a failure.
                if (e is kotlinx.coroutines.CancellationException) throw e
                Log.w("BookSearchViewModel", "Store search failed for page $page", e)
                // A failed first page clears hasSearched, and a failed later page keeps what was
                // already loaded.
                if (page == 1) _hasSearched.value = false
            } finally {
                _isLoading.value = false
            }
        }
    }

    private fun saveToHistory(keyword: String) {
        // Puts the keyword first, drops its older copy and keeps ten; e.g. history [b, a, c] with
        // a saved becomes [a, b, c].
        val list = (listOf(keyword) + (_searchHistory.value - keyword)).take(MAX_HISTORY)
        _searchHistory.value = list
        storeHistory(list)
    }

    /**
     * A missing value gives the "" default, so the !! holds. Splitting on newlines and dropping
     * empty pieces turns that into an empty list.
     */
    private fun loadHistory(): List<String> =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_HISTORY, "")!!
            .split('\n').filter { it.isNotEmpty() }

    /**
     * Entries are joined with newlines, so a query containing a newline comes back as several
     * entries after a reload.
     */
    private fun storeHistory(list: List<String>) {
        // Before init there is no context, so history changes stay in memory only.
        if (!::context.isInitialized) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_HISTORY, list.joinToString("\n")).apply()
    }

    /**
     * PREFS and KEY_HISTORY name the preference file and key that loadHistory and storeHistory
     * share.
     */
    private companion object {
        const val PREFS = "book_search"
        const val KEY_HISTORY = "history"
        const val MAX_HISTORY = 10
    }
}
