/*
 * Draws the two bars of the shelf's selection mode. The top bar holds no state: it shows the
 * counts passed in and reports cancel and toggle-all taps to the caller. The action bar reads the
 * chosen ids from BookshelfViewModel itself and enables its actions only while that set is
 * non-empty. Delete is sent through a confirmation dialog before the view model is called. The
 * action bar also reports its on-screen bounds after every layout pass.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString
import life.readerui.StringRes
import life.tti.readerui.activity.DialogHelper

/**
 * The bar over the shelf in selection mode: how many books are chosen, "cancel" (ends selection)
 * and "select all" / "deselect all".
 */
@Composable
fun SelectionTopBar(
    selectedCount: Int,
    selectableCount: Int,
    onCancel: () -> Unit,
    onToggleAll: () -> Unit,
) {
    // SpaceBetween with three children puts cancel at the start, the count in the middle and the
    // toggle at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(ResIdsString.cancelSelection),
            color = colorResource(DimenIds.textPrimary),
            fontSize = 16.sp,
            modifier = Modifier.clickable(onClick = onCancel),
        )
        // selectedCount fills the format argument of the string resource.
        Text(
            text = stringResource(ResIdsString.selectedCount, selectedCount),
            color = colorResource(DimenIds.textPrimary),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // The selectableCount > 0 check keeps an empty shelf (0 of 0) showing select all rather
        // than deselect all; with 5 of 5 chosen the label reads deselect all, and with 4 of 5 it
        // stays select all.
        val allSelected = selectableCount > 0 && selectedCount == selectableCount
        // Only the label changes; onToggleAll is called either way, so the caller decides whether
        // to select everything or clear the selection.
        Text(
            text = stringResource(if (allSelected) ResIdsString.deselectAll else ResIdsString.selectAll),
            color = colorResource(DimenIds.accent),
            fontSize = 16.sp,
            modifier = Modifier.clickable(onClick = onToggleAll),
        )
    }
}

/**
 * The actions on the chosen books at the bottom of the shelf in selection mode: delete, and on the
 * personal shelf ([isPersonalBooks]) move into a group. [onBoundsChanged] gets the bar's place on
 * screen (the shelf guide points at it).
 */
@Composable
fun SelectionActionBar(
    viewModel: BookshelfViewModel,
    modifier: Modifier = Modifier,
    isPersonalBooks: Boolean,
    onBoundsChanged: (Rect) -> Unit = {},
) {
    // collectAsState recomposes the bar whenever the view model's selection changes, which updates
    // both the colours and the enabled state.
    val selectedIds by viewModel.selectedIds.collectAsState()
    val enabled = selectedIds.isNotEmpty()
    val context = LocalContext.current
    // onGloballyPositioned runs after each layout, so onBoundsChanged receives root-relative
    // bounds again whenever the bar moves or resizes, not only once.
    Row(
        modifier = modifier
            .height(56.dp)
            .background(colorResource(DimenIds.background))
            .onGloballyPositioned { onBoundsChanged(it.boundsInRoot()) },
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no ids chosen the text turns secondary and clickable(enabled = false) drops taps,
        // so neither action can run on an empty selection.
        Text(
            text = stringResource(ResIdsString.deleteBooks),
            color = colorResource(if (enabled) DimenIds.textPrimary else DimenIds.textSecondary),
            fontSize = 15.sp,
            modifier = Modifier.clickable(enabled = enabled) {
                // deleteSelected runs only from the dialog's confirm callback, so a tap on delete
                // alone changes nothing.
                DialogHelper.showConfirmDialog(context, ResIdsString.removeBooksTitle, ResIdsString.removeBooksMessage, StringRes.removeConfirm) {
                    viewModel.deleteSelected()
                }
            },
        )
        // Outside the personal shelf only delete is shown, and SpaceEvenly centres it on its own.
        if (isPersonalBooks) {
            // Moving calls requestMoveSelected directly, with no confirmation dialog.
            Text(
                text = stringResource(ResIdsString.moveToGroup),
                color = colorResource(if (enabled) DimenIds.textPrimary else DimenIds.textSecondary),
                fontSize = 15.sp,
                modifier = Modifier.clickable(enabled = enabled) { viewModel.requestMoveSelected() },
            )
        }
    }
}
