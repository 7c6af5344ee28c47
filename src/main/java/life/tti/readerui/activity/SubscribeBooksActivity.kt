/*
 * Shows the paged book list of one subscription group. launch packs a menu item's label, resolved
 * title and selection into intent extras. onCreate reads them into groupId, groupName and
 * selectionIndex before calling super.onCreate. loadBooks fetches page currentPage through
 * readRentedBooks inside launchRequest and copies the paging totals. It then posts the list update
 * to the UI thread, replacing the books on page 1 and appending them on later pages.
 */
package life.tti.readerui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.pririno.model.ReaderDbUtils
import co.pririno.model.SubscribeBooksPost
import life.readerui.ByteTransforms
import life.readerui.MenuItem2
import life.readerui.hideLoadingOverlay
import life.readerui.launchRequest
import life.readerui.showLoadingOverlay

class SubscribeBooksActivity : BookListActivity() {
    companion object {
        /**
         * The three extras map to groupId, groupName and selectionIndex in onCreate, in the same
         * order. The title is resolved to a string here, so the receiver gets text and not a
         * resource id.
         */
        fun launch(context: Context, menuItem: MenuItem2) {
            val intent = Intent(context, SubscribeBooksActivity::class.java)
            intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), menuItem.label)
            intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), context.resources.getString(menuItem.titleRes))
            intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), menuItem.selection)
            context.startActivity(intent)
        }
    }

    var groupId = ""
        private set
    private var groupName = ""
    var selectionIndex :Int = 0
        private set
    /**
     * Never reassigned, so isSwipeEnabled always returns true.
     */
    private val enableSwipe :Boolean = true
    private var showAll :Boolean = false


    fun isShowAll(): Boolean {
        return showAll
    }

    override fun getToolbarTitle(): String {
        return groupName
    }

    fun isSwipeEnabled(): Boolean {
        return enableSwipe
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing extras fall back to an empty group id or name and selection 0.
        groupId = intent.getStringExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) ?: ""
        groupName = intent.getStringExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) ?: ""
        selectionIndex = intent.getIntExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), 0)
        // Because the fields are set before this call, overrides such as getToolbarTitle already
        // return the intent values if the base setup calls them.
        super.onCreate(savedInstanceState)
    }
    override fun loadBooks() {
        // During pull-to-refresh the refresh spinner is already visible, so the overlay is
        // skipped.
        if (!swipeRefreshLayout.isRefreshing) {
            showLoadingOverlay(this, swipeRefreshLayout)
        }
        launchRequest(this) {
            val post = SubscribeBooksPost(groupId)
            post.page = currentPage
            val service = ReaderDbUtils.getReaderStore(this@SubscribeBooksActivity)
            val listResult = service.readRentedBooks(post)
            // The totals from each response replace the earlier ones and feed the base class's
            // paging.
            totalPages = listResult.totalPage
            totalRecord = listResult.totalRecord
            pageSize = listResult.pageSize
            runOnUiThread {
                // Page 1 means a fresh load, so the old books are dropped. Refreshing a list of 20
                // books clears them before the new page is added, while page 2 appends to page 1.
                if (currentPage == 1) {
                    books.clear()
                }
                books.addAll(listResult.result)
                hideLoadingOverlay(this@SubscribeBooksActivity)
                swipeRefreshLayout.isRefreshing = false
                // Page 1 rebuilds the list and its empty state, while later pages only update the
                // load state.
                if (currentPage == 1) refreshListAndEmptyState() else updateLoadState()
                adapter.notifyDataSetChanged()
            }
        }
    }
}
