/*
 * Renders the row for one list index as a StoreBookRow whose click action is bound to that entry.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class StoreItemsDefault4(
    private val items: List<BookshelfEntry>,
    private val onBookClick: (BookshelfEntry) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val entry = items[index]
        // remember keyed on callback and entry reuses one action until either changes.
        StoreBookRow(entry, onClick = remember(onBookClick, entry) { BookClickAction(onBookClick, entry) })
    }
}
