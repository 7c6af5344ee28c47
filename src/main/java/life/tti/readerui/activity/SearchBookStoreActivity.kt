/*
 * Searches the online book store page by page and adds each page's result to a BookListViewModel.
 * onKeywordSearch restarts at page 1, and onLoadMore asks for the page after currentPage. Both
 * build a BookSearchPost and send it through requestRest to searchShopBooks, with onSearchResult
 * handling the reply. loadData must run first, because it creates viewModel and binds the adapter
 * that onSearchResult uses.
 */
package life.tti.readerui.activity

import androidx.lifecycle.ViewModelProvider

import co.pririno.model.BookSearchPost
import co.pririno.model.BooksResult
import co.pririno.model.getReaderStore

import life.readerui.ByteTransforms
import life.readerui.requestRest

//搜索书店
class SearchBookStoreActivity : BookSearchBase() {

    private var keyword = ""

    private var currentPage = 1

    lateinit var viewModel: BookListViewModel

    private fun onSearchResult(result: BooksResult) {
        // currentPage follows the server's reply, so after a page-2 result the next load-more
        // requests page 3.
        currentPage = result.currentPage
        setSearchVisible(false)
        showResultCount(result.totalRecord)
        createAdapter().showProgress = result.totalPage == currentPage
        viewModel.addResult(result)
    }

    override fun onLoadMore() {
        if (createAdapter().isLoading) return
        searchBook(currentPage + 1)
    }

    override fun onKeywordSearch(keyword: String) {
        this.keyword = keyword
        searchBook(1)
    }

    private val pageState = BookListAdapter2()

    override fun createAdapter() = pageState

    fun searchBook(page: Int) {
        val post = BookSearchPost(keyword).apply {
            this.page = page
        }
        requestRest(this, getReaderStore(this)::searchShopBooks, post, ::onSearchResult)
    }

    override fun loadData() {
        viewModel = ViewModelProvider(this).get(BookListViewModel::class.java).also {
            it.bindAdapter(this, createAdapter())
        }
        val key = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        // A non-empty extra fills the search box without submitting it, then starts the page-1
        // search directly.
        intent.getStringExtra(key)?.let {
            if (it.isNotEmpty()) {
                binding.searchInput.setQuery(it, false)
                onKeywordSearch(it)
            }
        }
    }
}
