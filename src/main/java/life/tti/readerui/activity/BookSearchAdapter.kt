/*
 * Shows book search results in a card layout, converting each Book to a BookItem for binding and
 * hiding the card's action button and date. A tap applies the result-list style on the activity
 * and opens the book with the session's email.
 */
package life.tti.readerui.activity

import android.view.View
import co.pririno.model.Book
import co.pririno.model.BookItem
import app.ui.binding.BookCardBinding3
import life.tti.common.model.SessionState
import life.readerui.ResIdsAttr

class BookSearchAdapter(private val activity: SearchBookShelfActivity, itemId: Int = ResIdsAttr.bookItemLayout) :
    BindingListAdapter(itemId, 0) {

    private fun openBook(position: Int, it: View) {
        activity.applyResultListStyle()
        // Uses the position captured at bind time.
        val item = items[position]
        activity.openBook(item as Book, SessionState.email)
    }

    private fun toBookItem(book: Book): BookItem {
        val item = BookItem()
        // Builds a fresh BookItem filled from the Book by clone.
        item.clone(book)
        return item
    }

    override fun bindItem(holder: ItemViewHolder, position: Int) {
        val localItem = items[position]
        (holder.binding as BookCardBinding3).apply {
            // Items must be Book instances; anything else throws ClassCastException here.
            item = toBookItem(localItem as Book)
            root.setOnClickListener { v -> openBook(position, v) }
            actionButton.visibility = View.GONE
            dateText.visibility = View.GONE
            executePendingBindings()
        }
    }

}
