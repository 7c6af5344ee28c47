/*
 * Searches the signed-in user's books in the local database by keyword and lists the matches.
 * onKeywordSearch stores the keyword and starts a query. Its rows are kept only if verifyBookInfo
 * passes and are then posted to booksLiveData. loadData subscribes to that LiveData, so results
 * reach onBooksLoaded and the single adapter only after loadData has run.
 */
package life.tti.readerui.activity

import androidx.lifecycle.MutableLiveData

import co.pririno.model.Book
import co.pririno.model.BookInfoSecurity
import co.pririno.model.getPririnoDB

import life.tti.common.model.SessionState
import life.readerui.launchRequest

import kotlinx.coroutines.Job

//书架搜索
class SearchBookShelfActivity : BookSearchBase() {

    private var searchKeyword = ""

    private val booksLiveData = MutableLiveData(listOf<Book>())

    private val adapter = BookSearchAdapter(this)

    private fun onBooksLoaded(booksQuery: List<Book>) {
        // The LiveData's initial empty list arrives on subscribe while the keyword is still empty,
        // so it is skipped here.
        if (searchKeyword.isNotEmpty()) {
            setSearchVisible(false)
            showResultCount(booksQuery.size)
            createAdapter().isLoading = true
            createAdapter().setItems(booksQuery)
            createAdapter().notifyDataSetChanged()
        }
    }

    private fun searchBook(keyword: String): Job = launchRequest {
        val list = getPririnoDB(this@SearchBookShelfActivity).bookDao().queryBooks(SessionState.email, keyword)
        booksLiveData.postValue(list.filter { BookInfoSecurity.verifyBookInfo(it) })
    }

    override fun createAdapter(): BookSearchAdapter = adapter

    override fun loadData() {
        booksLiveData.observe(this) {
            onBooksLoaded(it)
        }
    }

    override fun onKeywordSearch(keyword: String) {
        searchKeyword = keyword
        searchBook(keyword)
    }

    override fun onLoadMore() {
    }
}
