/*
 * Provides a base search screen: it inflates the search layout, wires the query box, the history
 * chips and a result list, and leaves data loading, keyword search, paging and the list adapter to
 * subclasses. A submitted non-empty query is saved to history and passed to onKeywordSearch.
 * Typing or focusing the box brings back the history panel and hides the list. Scrolling to the
 * list's bottom calls onLoadMore. showResultCount switches the screen back to results. binding
 * must be assigned in onCreate before any view getter is read.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.pririno.reader.LibraryActivity
import co.pririno.ui.SearchInput
import app.ui.binding.SearchActivityBinding
import life.readerui.ResIdsString
import life.readerui.hideLoadingOverlay
import life.tti.readerui.search_book.SearchHistoryView
import life.readerui.showLoadingOverlay

abstract class BookSearchBase : LibraryActivity() {

    /**
     * Both callbacks return false, so the SearchView still runs its own default handling after
     * them.
     */
    private val searchListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // An empty submission saves nothing to history and starts no search.
            if (query.isEmpty()) {
                return false
            }
            searchInput.clearFocus()
            searchHistory.saveKeyword(query)
            onKeywordSearch(query)
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Any text change, including clearing the box, shows the history panel and hides the
            // result list until showResultCount runs again.
            setSearchVisible(true)
            searchHistory.refreshChips(newText)
            return false
        }
    }

    private fun setupSearchInput(searchInput: SearchInput) {
        searchInput.reset()
        searchInput.reset()
        searchInput.setOnQueryTextListener(searchListener)
        searchInput.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setSearchVisible(true)
            }
        }
    }

    abstract fun loadData()
    abstract fun onKeywordSearch(keyword: String)
    abstract fun onLoadMore()
    abstract fun createAdapter(): RecyclerView.Adapter<*>

    /**
     * Assigned in onCreate; searchInput, resultList and searchHistory read through it, so reading
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SearchActivityBinding

    private val searchInput: SearchInput get() = binding.searchInput

    private val resultList: RecyclerView get() = binding.historyList

    val searchHistory: SearchHistoryView get() = binding.historyView

    private fun setupResultList() {
        val listView = resultList
        listView.layoutManager = object : LinearLayoutManager(this) {
            override fun isAutoMeasureEnabled() = false
        }
        listView.adapter = createAdapter()
        // Each bottom-edge event calls onLoadMore; the subclass decides whether another page is
        // fetched.
        listView.addOnScrollListener(object : ScrollEdgeListener() {
            override fun onScrolledToBottom() {
                onLoadMore()
            }
        })
    }

    /**
     * A count of 0 or less falls back to the history layout. For example, 12 hides history and
     * fills the format string with 12 for the title.
     */
    fun showResultCount(count: Int) {
        val binding = binding
        if (count > 0) {
            binding.historyLayout.visibility = View.GONE
            binding.titleView.visibility = View.VISIBLE
            binding.historyList.visibility = View.VISIBLE
            binding.titleView.text = String.format(getString(ResIdsString.search_result_format), count)
        } else {
            binding.historyLayout.visibility = View.VISIBLE
            binding.titleView.visibility = View.GONE
            binding.historyList.visibility = View.GONE
        }
    }

    fun applyResultListStyle() {
        showLoadingOverlay(this, resultList)
    }

    /**
     * Passing false only hides the history view and leaves the result list hidden, so
     * showResultCount is what reveals results.
     */
    fun setSearchVisible(show: Boolean) {
        searchHistory.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            resultList.visibility = View.GONE
        }
    }

    fun handleBackNavigation() {
        hideLoadingOverlay(this)
    }

    //region override functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = SearchActivityBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener { finish() }
        this.setupSearchInput(searchInput)
        searchHistory.refreshChips("")
        // setQuery with submit true goes through onQueryTextSubmit, so a chosen chip is saved and
        // searched like typed input.
        searchHistory.setOnChooseWordListener { searchInput.setQuery(it, true) }
        setupResultList()
        // Runs last, after the adapter is attached to the list.
        loadData()
    }
    //endregion
}
