/*
 * Draws one book-group cell in a lazy grid, deriving the group's selection from the selected file
 * names and wiring each BookGroupCard callback to forward the whole group.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class RentToBuyGridItems10(
    private val items: List<Any?>,
    private val viewModel: BookshelfViewModel,
    private val isEditMode: Boolean,
    private val selectedBookIds: Set<Any>,
    private val onBookClick: (ShelfGroup) -> Unit,
    private val onBookLongClick: (ShelfGroup) -> Unit,
    private val onBookSelectionClick: (ShelfGroup) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyGridItemScope, index: Int) {
        val group = items[index] as ShelfGroup
        val selectedCount = group.books.count { it.localFileName in selectedBookIds }
        // A group is selected only when all its books are in the set; an empty group is never
        // selected, even though 0 equals its size of 0.
        val allSelected = selectedCount == group.books.size && group.books.isNotEmpty()
        BookGroupCard(
            group = group,
            isSelected = allSelected,
            onClick = { onBookClick(group) },
            onSelectAllClick = { onBookLongClick(group) },
            onSelectDotToggle = { onBookSelectionClick(group) },
            showSelectDot = isEditMode
        )
    }
}
