/*
 * Shows a paged list of rented books fetched from the reader store. loadData requests one page
 * inside launchRequest, adds the results to the items list the adapter displays, and records page
 * and lastPage. A scroll listener asks for page + 1 when the list reaches the bottom, and onStart
 * loads when the list is empty. The loading flag stops scroll-triggered requests from overlapping
 * and decides which of the progress, list and empty views is shown.
 */
package co.pririno.subscribe

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.binding.ToolbarListBinding

import co.pririno.model.ReaderDbUtils
import co.pririno.model.SubscribeItem
import co.pririno.model.SubscribeListPost
import co.pririno.reader.PririnoBaseActivity

import life.tti.readerui.activity.ScrollEdgeListener
import life.tti.readerui.activity.setupToolbar
import life.readerui.launchRequest

class SubscribeActivity : PririnoBaseActivity() {
    lateinit var binding: ToolbarListBinding
    lateinit var adapter: SubscribeAdapter
    /**
     * Shared by reference with the adapter, so every change here must be followed by a notify
     * call.
     */
    val items = mutableListOf<SubscribeItem>()
    /**
     * True once the server's currentPage equals totalPage; e.g. page 3 of 3 stops further loads.
     */
    var lastPage = false
    var page = 1
    private var loading = false

    // Shows the progress view while the first page loads, the list once it has items, and the empty view otherwise.
    private fun updateEmptyView() {
        val empty = items.isEmpty()
        binding.frameLayout.visibility = if (loading && empty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (!empty) View.VISIBLE else View.GONE
        binding.contentLayout.visibility = if (loading || !empty) View.GONE else View.VISIBLE
    }

    fun loadData(p: Int) {
        val post = SubscribeListPost().apply {
            page = p
        }
        // Set before the request so bottom scrolls that arrive meanwhile are ignored.
        loading = true
        // Only the first page changes the progress and empty views; later pages just append.
        if (p == 1) {
            runOnUiThread {
                updateEmptyView()
            }
        }
        launchRequest {
            try {
                val result = ReaderDbUtils.getReaderStore(this).listRentedBooks(post)
                if (p == 1) {
                    // Page 1 replaces the list instead of appending, so a reload does not
                    // duplicate items.
                    items.clear()
                }
                if (result.success) {
                    items.addAll(result.result)
                    // The list and adapter are updated through a post to the view's message queue.
                    binding.recyclerView.post {
                        updateEmptyView()
                        adapter.notifyDataSetChanged()
                    }
                    // page changes only on success, so after a failure the next bottom scroll
                    // requests the same page again.
                    page = result.currentPage
                    lastPage = result.currentPage == result.totalPage
                }
            } finally {
                // Reset in finally so a thrown request does not block further loading.
                loading = false
                if (p == 1) {
                    binding.recyclerView.post {
                        updateEmptyView()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarListBinding.inflate(layoutInflater)
        setupToolbar(binding.toolbar)
        binding.recyclerView.apply {
            this@SubscribeActivity.adapter = SubscribeAdapter(this@SubscribeActivity, items)
            adapter = this@SubscribeActivity.adapter
            layoutManager = object : LinearLayoutManager(this@SubscribeActivity) {
                override fun isAutoMeasureEnabled(): Boolean {
                    return false
                }
            }
            addOnScrollListener(object : ScrollEdgeListener() {
                override fun onScrolledToBottom() {
                    if (lastPage || loading) {
                        return
                    }
                    loadData(page + 1)
                }
            })
        }
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // Loads only when nothing is shown, so returning to the activity keeps the pages already
        // loaded; page stays 1 until a successful load changes it.
        if (items.isEmpty()) {
            loadData(page)
        }
    }
}
