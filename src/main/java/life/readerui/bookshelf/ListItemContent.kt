/*
 * Hands the group at one index to showSelectableRow with a selected flag and a click action, then
 * draws a thin divider below it unless it is the last row. A click reports the group through
 * onItemClick and then calls onClick.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import co.pririno.reader.DimenIds

internal class ListItemContent(
    private val list: List<BookGroupSnapshot>,
    private val selectedGroup: BookGroupSnapshot?,
    private val onItemClick: (BookGroupSnapshot) -> Unit,
    private val onClick: () -> Unit
) {
    @Composable
    fun itemContent(scope: LazyItemScope, index: Int) {
        val item = list[index]
        // Selection compares libraryId only, so a different snapshot object with the same
        // libraryId still counts as selected, and with a null selectedGroup no row is.
        val isSelected = selectedGroup != null && selectedGroup.libraryId == item.libraryId
        showSelectableRow(
            group = item,
            selected = isSelected,
            onClick = { onItemClickAction(onItemClick, item, onClick) }
        )
        // Dividers go only between rows: with 3 items, indices 0 and 1 get one and index 2 does
        // not.
        if (index < list.size - 1) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 10.dp),
                thickness = 0.5.dp,
                color = colorResource(DimenIds.line)
            )
        }
    }

    private fun onItemClickAction(onItemClick: (BookGroupSnapshot) -> Unit, item: BookGroupSnapshot, onClick: () -> Unit) {
        onItemClick(item)
        onClick()
    }
}
