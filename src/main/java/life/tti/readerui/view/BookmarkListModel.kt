/*
 * Keeps a list of books, each wrapped in a StateHolder, and publishes it through LiveData to a
 * BookAdapter. Pages are added with addBooks. Selection flags change through toggleSelectAll and
 * setAllSelected. Each of these methods republishes the same list instance. Assigning
 * liveData.value must happen on the main thread.
 */
package life.tti.readerui.view

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import co.pririno.model.BookItem
import co.pririno.model.BooksResult
import life.tti.readerui.activity.CheckedItems
import life.tti.readerui.activity.StateHolder

/** View model holding a list of books */
class BookmarkListModel(application: Application) : AndroidViewModel(application) {
    /**
     * Observers receive the books list itself, not a copy.
     */
    private val liveData = MutableLiveData<List<StateHolder<*>>>()
    
    /** The list of books */
    val books: ArrayList<StateHolder<*>> = ArrayList()
    
    /** Subscribe to changes in [books] */
    fun observeBooks(owner: LifecycleOwner, adapter: BookAdapter) =
        liveData.observe(owner) { adapter.replaceItems(it!!) }
    
    /** Remove the books whose ids are in the given collection */
    fun removeBooks(books: Collection<Any?>) {
        // Matches holders by bookId against the given collection. Nothing is published here, so
        // the adapter sees the removal only at the next publish.
        this.books.removeAll { containsBook(books, it) }
    }
    
    private fun containsBook(books: Collection<Any?>, holder: StateHolder<*>) =
        books.contains((holder.payload as BookItem).bookId)
    
    /** 全选/全不选 */
    fun toggleSelectAll() {
        // selectAll is the negation of CheckedItems.allChecked(books). Whenever that call returns
        // false, every holder becomes checked.
        val selectAll = !CheckedItems.allChecked(books)
        // isEnabled is the same flag that BookAdapter's checkbox listener writes.
        books.forEach { it.isEnabled = selectAll }
        liveData.value = books
    }
    
    /** 为所有项设置标记 */
    fun setAllSelected(isSelected: Boolean) {
        // isPinned is a separate flag from the isEnabled selection flag.
        books.forEach { it.isPinned = isSelected }
        liveData.value = books
    }
    
    /** 把一页结果加入[books]，第一页时先清空 */
    fun addBooks(list: BooksResult, isSelected: Boolean) {
        // Page 1 replaces the list and later pages append to it. For example, page 1 with 20
        // results followed by page 2 with 20 results gives 40 books.
        if (list.currentPage == 1) books.clear()
        for (it: BookItem in list.result) {
            books += StateHolder(it).apply {
                isPinned = isSelected
            }
        }
        // Re-pins every holder, including those from earlier pages, and publishes the list.
        setAllSelected(isSelected)
    }
}
