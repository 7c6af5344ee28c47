/*
 * Collects books from paged results into one list and publishes it through LiveData to observers
 * tied to list adapters. A result for page 1 replaces the list; later pages append only books
 * whose bookId is not already present.
 */
package life.tti.readerui.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import co.pririno.model.BookItem
import co.pririno.model.BooksResult

class BookListViewModel(app: Application) : AndroidViewModel(app) {

    private val liveData = MutableLiveData<List<BookItem>>()
    private val books = ArrayList<BookItem>()

    private fun updateAdapter(adapter: BindingListAdapter, list: List<BookItem>) {
        adapter.replaceItems(list)
    }

    private fun refreshAdapter(adapter: BookDiscountAdapter, list: List<BookItem>) {
        adapter.notifyDataSetChanged()
    }

    fun books() = books

    fun clearBooks() {
        books.clear()
        publishBooks()
    }

    fun bindAdapter(owner: LifecycleOwner, adapter: BindingListAdapter) {
        // Observers from this method replace the adapter's items.
        liveData.observe(owner) { updateAdapter(adapter, it!!) }
    }

    fun bindListView(owner: LifecycleOwner, adapter: BookDiscountAdapter) {
        // These observers ignore the list and only ask the adapter to redraw.
        liveData.observe(owner) { refreshAdapter(adapter, it) }
    }

    fun publishBooks() {
        // The same mutable ArrayList is published each time, not a copy.
        liveData.value = books
    }

    fun addResult(result: BooksResult) {
        if (result.currentPage == 1) {
            books.clear()
        }
        books.addAll(result.result.filter {
            // Example: books holds ids 1 and 2 and the result has 2 and 3, so only 3 is added.
            // Duplicates inside one result are both kept, because the check runs before addAll.
            books.map { itBook -> itBook.bookId }.contains(it.bookId).not()
        })
        publishBooks()
    }

}
