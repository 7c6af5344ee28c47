/*
 * Accumulates paged blog results in one list and pushes it through LiveData into an observing
 * adapter. Page 1 replaces earlier items and later pages append, so observe must be wired before
 * results arrive for the adapter to be updated.
 */
package co.pririno.discover

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import co.pririno.model.DiscoverBlogItem
import co.pririno.model.DiscoverResult

class DiscoverViewModel(application: Application) : AndroidViewModel(application) {
    private val results = MutableLiveData<List<DiscoverBlogItem>>()
    private val items = ArrayList<DiscoverBlogItem>()

    private fun updateAdapter(adapter: DiscoverBlogAdapter, list: List<DiscoverBlogItem>) {
        adapter.replaceItems(list)
    }

    fun observe(owner: LifecycleOwner, adapter: DiscoverBlogAdapter) {
        results.observe(owner) {
            updateAdapter(adapter, it)
        }
    }

    fun publish() {
        // The same ArrayList instance is posted every time, so observers receive the live backing
        // list rather than a copy.
        results.value = items
    }

    fun addPage(result: DiscoverResult) {
        // For example, page 1 with 10 results leaves 10 items, and page 2 with 10 more leaves 20.
        if (result.currentPage == 1) items.clear()
        items.addAll(result.result)
        publish()
    }
}
