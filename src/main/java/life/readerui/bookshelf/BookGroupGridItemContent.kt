/*
 * Draws each cell of a lazy grid of shelf groups as a BookGroupCard, picking the group by index
 * and marking it selected only when every one of its books has its localFileName in
 * selectedBookIds; the three click callbacks each receive that group.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Grid item content that renders one shelf group as a bookshelf card.
 */
class BookGroupGridItemContent(
    private val items: List<ShelfGroup>,
    private val viewModel: BookshelfViewModel,
    private val isPersonalBooks: Boolean,
    private val isEditMode: Boolean,
    private val selectedBookIds: Set<String>,
    private val onGroupClick: (ShelfGroup) -> Unit,
    private val onGroupLongClick: (ShelfGroup) -> Unit,
    private val onSelectionClick: (ShelfGroup) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index comes from the grid and must lie within items, or the lookup throws.
        val group = items[index]
        // A group without a name holds a single book; otherwise count the selected books.
        val selectionState = when {
            group.title.isEmpty() -> {
                val firstBook = group.books.firstOrNull()
                if (selectedBookIds.contains(firstBook?.localFileName)) 1 else 0
            }
            group.books.isNotEmpty() -> group.books.count { book -> book.localFileName in selectedBookIds }
            else -> 0
        }
        // Example: a group of three books with two selected counts 2, not 3, so it stays
        // unselected; a group with no books is never selected even though 0 equals its size.
        val isGroupSelected = selectionState == group.books.size && group.books.isNotEmpty()

        // A long press goes to onSelectAllClick, and the selection dot appears only in edit mode.
        BookGroupCard(
            group = group,
            isSelected = isGroupSelected,
            onClick = { onGroupClick(group) },
            onSelectAllClick = { onGroupLongClick(group) },
            onSelectDotToggle = { onSelectionClick(group) },
            showSelectDot = isEditMode
        )
    }
}
