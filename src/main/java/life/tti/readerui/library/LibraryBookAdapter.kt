/*
 * Binds library book rows and a footer toggle for the search screen's list. Each row shows its
 * LibraryBook and, when tapped, opens the detail screen for that book's library and book ids. The
 * footer's visibility follows the adapter's loading flag.
 */
package life.tti.readerui.library

import android.view.View
import app.ui.binding.LibraryBookBinding
import app.ui.binding.ToggleItemBinding
import co.pririno.model.LibraryBook
import life.readerui.ResIdsAttr
import life.tti.readerui.activity.BindingListAdapter

class LibraryBookAdapter(private val activity: LibrarySearchActivity) :
    BindingListAdapter(ResIdsAttr.library_book_item, ResIdsAttr.toggle_item) {
    override fun bindFooter(holder: BindingListAdapter.FooterViewHolder, loading: Boolean) {
        (holder.binding as ToggleItemBinding).setVisibleFlag(loading)
        (holder.binding as ToggleItemBinding).setSelectedFlag(false)
    }

    override fun bindItem(holder: BindingListAdapter.ItemViewHolder, position: Int) {
        val book = items[position] as LibraryBook
        val binding = holder.binding as LibraryBookBinding
        binding.setBook(book)
        binding.root.apply {
            setOnClickListener {
                openBookDetail(activity, book, it)
            }
        }
        // Applies the new book to the views right away, before the row is drawn.
        binding.executePendingBindings()
    }

    companion object {
        private fun openBookDetail(activity: LibrarySearchActivity, book: LibraryBook, view: View) {
            LibraryBookDetailActivity.launch(activity, book.libraryId, book.libBookId)
        }
    }
}
