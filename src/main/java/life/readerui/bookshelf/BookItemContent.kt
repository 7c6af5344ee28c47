/*
 * Draws each row of a lazy list of shelf groups with BookGroupListItem, using the same
 * all-books-selected rule as the grid cell; titled and untitled groups get identical arguments,
 * except that an untitled group with no books draws nothing.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * List item content that renders either a single book card or a shelf group card.
 */
class BookItemContent(
    private val items: List<ShelfGroup>,
    private val isEditMode: Boolean,
    private val selectedBookIds: Set<String>,
    private val onGroupClick: (ShelfGroup) -> Unit,
    private val onGroupLongClick: (ShelfGroup) -> Unit,
    private val onSelectionClick: (ShelfGroup) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the list and must lie within items, or the lookup throws.
        val group = items[index]
        // A group without a name holds a single book; otherwise count the selected books.
        val selectionState = when {
            group.title.isEmpty() -> {
                val firstBook = group.books.firstOrNull()
                // For an untitled group the count is only 0 or 1, since only the first book is
                // checked.
                if (selectedBookIds.contains(firstBook?.localFileName)) 1 else 0
            }
            group.books.isNotEmpty() -> group.books.count { book -> book.localFileName in selectedBookIds }
            else -> 0
        }
        // Example: four books all selected gives 4 equal to 4, so the row is selected; a group
        // with zero books is never selected.
        val isGroupSelected = selectionState == group.books.size && group.books.isNotEmpty()

        if (group.title.isEmpty()) {
            // Returning here emits no composable, so that row stays empty.
            val book = group.books.firstOrNull() ?: return
            BookGroupListItem(
                group = group,
                showCategoryMenu = isEditMode,
                isItemSelected = isGroupSelected,
                onClick = { onGroupClick(group) },
                onLongClick = { onGroupLongClick(group) }
            )
        } else {
            BookGroupListItem(
                group = group,
                showCategoryMenu = isEditMode,
                isItemSelected = isGroupSelected,
                onClick = { onGroupClick(group) },
                onLongClick = { onGroupLongClick(group) }
            )
        }
    }
}
