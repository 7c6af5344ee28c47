/*
 * Draws one page of a three-page borrow center pager from state shared with its caller. The
 * composable checks loadingState first, then uses the page index to choose one of three lists and
 * shows either a lazy list of rows or an empty-state message. The lists are MutableState values
 * read during composition, so assigning a new list recomposes the page that shows it. Rows are
 * built by BorrowItem, RenewItem and HistoryItem from a snapshot of the list and the activity, and
 * the renew and reserved rows also get onItemAction. The renew empty-state button sends its tap to
 * the activity's onEmptyActionClick.
 */
package life.tti.readerui.library

import ThemeColors.colorResource
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString
import shape.ConfirmDialogs
import unit.dp
import unit.sp

/**
 * Pager page content for the borrow center: a loading spinner, or per page
 * either the page's list or an empty placeholder.
 *
 * Pages:
 * - Page 0 (Renew): renewList; the empty state also shows an action button
 * - Page 1 (Reserved): reservedList
 * - Page 2 (Borrowed): borrowList
 *
 * Empty state pattern:
 * - 200dp top padding
 * - Centered text (14sp, gray)
 */
class BorrowCenterContent(
    private val loadingState: MutableState<Boolean>,
    private val renewList: MutableState<List<BorrowInfo>>,
    private val activity: BorrowCenterActivity,
    private val onItemAction: () -> Unit,
    private val reservedList: MutableState<List<ReservedInfo>>,
    private val borrowList: MutableState<List<BorrowingInfo>>
) {
    /**
     * This is an extension on PagerScope, so it is called from inside a pager's page lambda with
     * that page's index. The when below is a statement with no else branch, so any index other
     * than 0, 1 or 2 draws nothing.
     */
    @Composable
    fun PagerScope.composeContent(page: Int) {
        // Loading is checked before the page index, so while it is true every page shows only the
        // spinner, even if its list already has items.
        if (loadingState.value) {
            // Loading state: centered spinner
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = colorResource(id = DimenIds.theme_color)
                )
            }
        } else {
            when(page) {
            0 -> { // Renew tab
                // Reading renewList.value here subscribes this page to that state, so replacing
                // the list with an empty one switches the page to the placeholder on the next
                // recomposition.
                if (renewList.value.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 200.dp),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(36.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = activity.getString(ResIdsString.renew_empty),
                                color = colorResource(id = DimenIds.text_gray),
                                fontSize = 14.sp
                            )
                            // clickable comes before background and padding in the chain, so the
                            // tap area covers the whole colored pill, including its 90dp
                            // horizontal and 14dp vertical padding, not just the label.
                            Row(
                                modifier = Modifier
                                    .clickable(onClick = { onBorrowActionClick(activity) })
                                    .background(
                                        color = colorResource(id = DimenIds.theme_color),
                                        shape = ConfirmDialogs.pill(50.dp)
                                    )
                                    .padding(horizontal = 90.dp, vertical = 14.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically,

                                ) {
                                Text(
                                    text = activity.getString(ResIdsString.renew_empty_action),
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                } else {
                    // All three tabs use the same list layout: 20dp padding on every side and 40dp
                    // between rows.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(40.dp)
                    ) {
                        addRenewItems(renewList, activity, onItemAction)

                    }
                }
            }

            // Unlike the renew tab, the reserved tab's empty state shows only text and no action
            // button.
            1 -> { // Reserved tab
                if (reservedList.value.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 200.dp),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        Text(
                            text = activity.getString(ResIdsString.reserved_empty),
                            color = colorResource(id = DimenIds.text_gray),
                            fontSize = 14.sp
                        )
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(40.dp)
                    ) {
                        // Reserved items are built by addHistoryItems, which uses HistoryItem
                        // rows.
                        addHistoryItems(reservedList, activity, onItemAction)
                    }
                }
            }

            2 -> { // Borrowed tab
                if (borrowList.value.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 200.dp),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        Text(
                            text = activity.getString(ResIdsString.borrowed_empty),
                            color = colorResource(id = DimenIds.text_gray),
                            fontSize = 14.sp
                        )
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(40.dp)
                    ) {
                        // Borrowed rows get only the list and the activity. onItemAction is not
                        // passed to them.
                        addBorrowItems(borrowList, activity)
                    }
                }
            }
        }
    }
    }

    /**
     * The list is read from state once, so the item count and the row factory use the same
     * snapshot. A new list value makes the caller recompose and call this again.
     */
    private fun LazyListScope.addBorrowItems(
        borrowList: MutableState<List<BorrowingInfo>>,
        activity: BorrowCenterActivity
    ) {
        val list = borrowList.value
        // contentType returns null for every index, which is the same as giving no content type.
        // BorrowItem(list, activity) must yield the per-index item lambda, and count equals
        // list.size, so it is only asked for indices 0 to size minus 1; an empty list adds no
        // items.
        items(count = list.size,
            contentType = { null },
            itemContent = BorrowItem(list, activity)
        )
    }

    /**
     * Only sends the empty-state button tap to the activity. The renew list itself is not changed
     * here.
     */
    private fun onBorrowActionClick(activity: BorrowCenterActivity) {
        activity.onEmptyActionClick()
    }

    /**
     * Works like addBorrowItems but also passes onItemAction to each RenewItem row. With three
     * renew entries, items is called with count 3 and RenewItem gets indices 0, 1 and 2.
     */
    private fun LazyListScope.addRenewItems(
        renewList: MutableState<List<BorrowInfo>>,
        activity: BorrowCenterActivity,
        onItemAction: () -> Unit
    ) {
        val list = renewList.value
        items(
            count = list.size,
            contentType = { null },
            itemContent = RenewItem(list, activity, onItemAction)
        )
    }

    /**
     * Despite its name, this fills the reserved tab: it snapshots reservedList once and gives
     * HistoryItem that snapshot, the activity and onItemAction.
     */
    private fun LazyListScope.addHistoryItems(
        reservedList: MutableState<List<ReservedInfo>>,
        activity: BorrowCenterActivity,
        onItemAction: () -> Unit
    ) {
        val list = reservedList.value
        items(
            count = list.size,
            contentType = { null },
            itemContent = HistoryItem(list, activity, onItemAction)
        )
    }
}
