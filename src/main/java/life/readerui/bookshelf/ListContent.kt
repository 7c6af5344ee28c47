/*
 * Shows a list of BookGroupSnapshot entries in a lazy column capped at 300dp tall, which scrolls
 * once its rows need more height. For each index, buildList creates a ListItemContent with the
 * same list, selection and callbacks, and that object draws the row and its divider.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ListContent(
    private val list: List<BookGroupSnapshot>,
    private val selectedGroup: BookGroupSnapshot?,
    private val onItemClick: (BookGroupSnapshot) -> Unit,
    private val onClick: () -> Unit
) {
    @Composable
    fun content(scope: ColumnScope) {
        LazyColumn(
            modifier = Modifier.heightIn(max = 300.dp),
            content = {
                buildList(this, list, selectedGroup, onItemClick, onClick)
            }
        )
    }

    private fun buildList(
        groupScope: LazyListScope,
        list: List<BookGroupSnapshot>,
        selectedGroup: BookGroupSnapshot?,
        onItemClick: (BookGroupSnapshot) -> Unit,
        onClick: () -> Unit
    ) {
        // The item count is taken once from list, and each item lambda indexes into that same
        // list, so indices 0 to size-1 stay in range.
        val size = list.size
        groupScope.items(
            count = size,
            itemContent = { index ->
                ListItemContent(list, selectedGroup, onItemClick, onClick).itemContent(this, index)
            }
        )
    }
}
