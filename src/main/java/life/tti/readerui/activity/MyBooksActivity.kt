package life.tti.readerui.activity

import co.pririno.model.BooksResult
import co.pririno.model.PagedPost
import co.pririno.model.getReaderStore
import life.tti.common.model.SessionState
import life.readerui.R
import life.readerui.requestRest

class MyBooksActivity : BookListActivity() {
    override fun loadData(){
        // load from server
        val rs = getReaderStore(this)
        val post = PagedPost()
        post.page = currentPage()
        post.email = SessionState.email
        this.requestRest(rs::listBooksPage,post,{result -> handleBooksResult(this,result)})
    }

    companion object {

        private fun handleBooksResult(activity: MyBooksActivity, result: BooksResult) {
            activity.swipeRefreshLayout().isRefreshing = false
            if (!result.success) {
                return
            }
            if (activity.pageSize() == 0) {
                activity.setPageSize(result.pageSize)
            }
            activity.setTotalRecord(result.totalRecord)
            activity.setTotalPage(result.totalPage)
            if (activity.currentPage() <= activity.totalPage()) {
                activity.bookList().addAll(result.result)
            }
            activity.showBooks(result.result)
            if (activity.currentPage() == 1) {
                activity.onFirstPageLoaded()
            } else {
                activity.onNextPageLoaded()
            }
        }

    }

    override fun pageTitle(): String {
        return resources.getString(R.string.my_books)
    }
}
