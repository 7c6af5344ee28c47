/*
 * Builds the body of a group-selection dialog: a centered title, a scrollable list of rows between
 * dividers, and a bottom confirm button. Each row forwards its click to the BookshelfViewModel.
 * One row selects all groups, one selects a newly built group with an empty title and no books,
 * and each existing group row selects that group. The group rows come from the availableGroups
 * State, and the confirm button asks the model to confirm the selection.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ByteTransforms
import life.readerui.ResIdsString

internal class GroupSelectorContent(
    private val model: BookshelfViewModel,
    private val availableGroups: State<List<ShelfGroup>>
) {

    private fun onAllGroupsClick(model: BookshelfViewModel) {
        model.selectAllGroups()
    }

    private fun onNewGroupClick(model: BookshelfViewModel) {
        // The new ShelfGroup's key comes from ByteTransforms applied to two empty arrays, and it
        // reaches the model through the same selectGroup call as existing groups.
        model.selectGroup(
            ShelfGroup(
                key = ByteTransforms.transform(ByteArray(0), ByteArray(0)),
                title = "",
                books = emptyList()
            )
        )
    }

    private fun selectGroup(model: BookshelfViewModel, group: ShelfGroup) {
        model.selectGroup(group)
    }

    private fun onConfirmClick(model: BookshelfViewModel) {
        model.confirmGroupSelection()
    }

    @Composable
    fun ColumnScope.renderDialogContent() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = ResIdsString.group_selector_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 15.dp),
                color = colorResource(id = DimenIds.dialog_title_text),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            Divider(thickness = 0.5f.dp, color = colorResource(id = DimenIds.divider))
            // weight with fill = false lets the list take only the height its rows need, up to the
            // space left in the column, so the divider and confirm button below stay on screen
            // when the list is long.
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                buildGroupList(model, availableGroups)
            }
            Divider(thickness = 0.5f.dp, color = colorResource(id = DimenIds.divider))
            // Confirming goes through the model, and the button label comes from
            // DialogButtonColors.
            Button(
                onClick = { onConfirmClick(model) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                content = DialogButtonColors.instance.bottomButtonLabel()
            )
        }
    }

    private fun LazyListScope.buildGroupList(
        model: BookshelfViewModel,
        availableGroups: State<List<ShelfGroup>>
    ) {
        // The all-groups and new-group rows are emitted first in every case, before either the
        // placeholder or the group rows, and each is followed by a divider.
        item {
            showClickableIconRow(onClick = { onAllGroupsClick(model) })
            Divider(modifier = Modifier.padding(horizontal = 18.dp), thickness = 0.5f.dp, color = colorResource(id = DimenIds.divider))
        }
        item {
            showMenuRow(onClick = { onNewGroupClick(model) })
            Divider(modifier = Modifier.padding(horizontal = 18.dp), thickness = 0.5f.dp, color = colorResource(id = DimenIds.divider))
        }
        if (getItemList(availableGroups).isEmpty()) {
            // Placeholder row shown when there are no groups yet
            item(content = DialogButtonColors.instance.emptyGroupsItem())
        } else {
            val groups = availableGroups.value
            // Each row pairs a group's title with its book count, so a group holding 3 books shows
            // a count of 3.
            itemsIndexed(groups) { index, group ->
                showLabeledCountRow(label = group.title, count = group.books.size, onClick = { selectGroup(model, group) })
                // Dividers go only between group rows. When getItemList reports a size of 3,
                // indices 0 and 1 get one and index 2 does not, so no extra divider sits directly
                // above the list's bottom divider.
                if (index < getItemList(availableGroups).size - 1) {
                    Divider(modifier = Modifier.padding(horizontal = 18.dp), thickness = 0.5f.dp, color = colorResource(id = DimenIds.divider))
                }
            }
        }
    }
}
