/*
 * Fetches one page of the signed-in account's books from the server and merges it into the
 * inherited list state. loadBooks sends currentPage and the session email. The callback records
 * paging totals, appends the results, then redraws the whole list on page 1 or only the load state
 * on later pages.
 */
package life.tti.readerui.activity

import co.pririno.model.BooksResult
import co.pririno.model.PagedPost
import co.pririno.model.getReaderStore
import life.tti.common.model.SessionState
import life.readerui.R
import life.readerui.requestRest

class MyBooksActivity : BookListActivity() {
    override fun loadBooks(){
        // load from server
        val rs = getReaderStore(this)
        val post = PagedPost()
        post.page = currentPage
        post.email = SessionState.email
        this.requestRest(rs::listBooksPage,post,{result -> handleBooksResult(this,result)})
    }

    companion object {

        private fun handleBooksResult(activity: MyBooksActivity, result: BooksResult) {
            // The refresh spinner stops even when the request failed, because this runs before the
            // success check.
            activity.swipeRefreshLayout.isRefreshing = false
            if (!result.success) {
                return
            }
            // pageSize is set once, from the first successful response.
            if (activity.pageSize == 0) {
                activity.pageSize = result.pageSize
            }
            activity.totalRecord = result.totalRecord
            activity.totalPages = result.totalPage
            // For example, page 4 of 3 appends nothing, yet updatePublisher still receives those
            // results.
            if (activity.currentPage <= activity.totalPages) {
                activity.books.addAll(result.result)
            }
            activity.updatePublisher(result.result)
            if (activity.currentPage == 1) {
                activity.refreshListAndEmptyState()
            } else {
                activity.updateLoadState()
            }
        }

    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.my_books)
    }
}
