/*
 * Renders the book at a given list index through the activity's BookItem composable.
 */
package life.tti.readerui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import co.pririno.model.LibraryBook

class BooklistSectionItemsContent(private val items: List<Any?>, private val activity: LibraryBooksActivity) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // A null element or one that is not a LibraryBook makes this cast throw.
        val book = items.get(index) as LibraryBook
        activity.BookItem(book)
    }
}
