/*
 * Draws one lazy-list entry for the shelf group at the given index. The group counts as selected
 * only when all of its books' local file names are in the selected set. A tap or long press calls
 * back with that group.
 */
package life.tti.readerui.bookshelf

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import life.readerui.bookshelf.BookGroupListItem
import life.readerui.bookshelf.ShelfGroup

/* Item content for one shelf group: a single book card for untitled groups, a group card otherwise. */
internal class RentToBuyBooksPageKtF(
    private val groups: List<ShelfGroup>,
    private val enabled: Boolean,
    private val selected: Set<String>,
    private val firstAction: (ShelfGroup) -> Unit,
    private val secondAction: (ShelfGroup) -> Unit,
    private val thirdAction: (ShelfGroup) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within the bounds of groups, or the lookup throws.
        val group = groups[index]
        val selectedCount = group.books.count { it.localFileName in selected }
        // The isNotEmpty check stops an empty group from counting as selected, since 0 == 0 would
        // otherwise pass.
        val groupSelected = selectedCount == group.books.size && group.books.isNotEmpty()
        if (group.title.isEmpty()) {
            // An untitled group with no books draws nothing at all.
            group.books.firstOrNull()?.let { BookGroupListItem(group, enabled, groupSelected, { firstAction(group) }, { secondAction(group) }) }
        } else {
            BookGroupListItem(
                group = group,
                showCategoryMenu = enabled,
                isItemSelected = groupSelected,
                onClick = { firstAction(group) },
                onLongClick = { secondAction(group) },
            )
        }
    }
}
