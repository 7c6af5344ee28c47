/*
 * Shows a paged, pull-to-refresh list of blog posts that can be sorted three ways by tapping one
 * of three views. A tab tap or a refresh resets to page 1 and asks for that page in the active
 * sort order. Scrolling to the bottom asks for the next page unless the adapter is already
 * loading. Results are added to the view model, which the adapter observes, and the fragment's
 * page counter then follows the server's current page.
 */
package co.pririno.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.OrderListBinding
import co.pririno.model.BlogListPost
import co.pririno.model.getReaderStore
import life.readerui.launchRequest
import life.readerui.setRefreshColors
import life.tti.readerui.activity.ScrollEdgeListener
import app.text.IntentFactory

class BlogListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var viewModel: DiscoverViewModel
    lateinit var adapter: DiscoverBlogAdapter
    lateinit var binding: OrderListBinding
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Last page number received; a tab tap or refresh sets it back to 1.
     */
    var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        adapter = DiscoverBlogAdapter(this)
        binding = OrderListBinding.inflate(inflater, container, false).also {
            refreshLayout = it.refreshLayout
            refreshLayout.setOnRefreshListener(this)
            refreshLayout.setRefreshColors()
            it.titleView.setOnClickListener {
                selectTab(0)
                page = 1
                loadData(1)
            }
            it.footerView.setOnClickListener {
                selectTab(1)
                page = 1
                loadData(1)
            }
            it.emptyView.setOnClickListener {
                selectTab(2)
                page = 1
                loadData(1)
            }
            it.recyclerView.addOnScrollListener(object : ScrollEdgeListener() {
                override fun onScrolledToBottom() {
                    // isLoading also marks the end of the list, because loadData leaves it true
                    // once the last page has arrived.
                    if (adapter.isLoading) {
                        return
                    }
                    adapter.isLoading = true
                    loadData(page + 1)
                }
            })
            with(it.recyclerView) {
                adapter = this@BlogListFragment.adapter
            }
        }
        viewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java).also {
            it.observe(this@BlogListFragment, adapter)
        }
        // orderBy is read here before selectTab(0) runs; if no tab is active yet, it falls back to
        // 0, the same order as the tab selected next.
        loadData(page)
        selectTab(0)
        return binding.root
    }

    override fun onRefresh() {
        page = 1
        loadData(1)
    }

    /**
     * Maps the active view to a sort code: titleView gives 0, footerView 1 and emptyView 2, and
     * none active gives 0.
     */
    val orderBy: Int
        get() {
            return when {
                binding.titleView.isActivated -> 0
                binding.footerView.isActivated -> 1
                binding.emptyView.isActivated -> 2
                else -> 0
            }
        }

    fun loadData(page: Int) {
        val post = BlogListPost().also {
            it.orderBy = orderBy
            it.page = page
        }
        val act = activity as AppCompatActivity
        act.launchRequest {
            val d = getReaderStore(act)
            // The finally block stops the spinner on the UI thread even when listBlogs throws; the
            // exception still propagates into launchRequest.
            val result = try { d.listBlogs(post) } finally { IntentFactory.onUiThread(act) { refreshLayout.isRefreshing = false } }
            if (result.success) {
                IntentFactory.onUiThread(act) {
                    viewModel.addPage(result)
                    this@BlogListFragment.page = result.currentPage
                    // On page 3 of 3, isLoading stays true, so scrolling loads nothing more; on
                    // page 2 of 3 it is cleared.
                    adapter.isLoading = (result.currentPage == result.totalPage)
                }
            }
        }
    }

    private fun selectTab(idx: Int) {
        // Activates exactly the view at idx, and idx uses the same codes as orderBy.
        listOf(binding.titleView, binding.footerView, binding.emptyView).onEachIndexed { index, view ->
            view.isActivated = idx == index
        }
    }
}
