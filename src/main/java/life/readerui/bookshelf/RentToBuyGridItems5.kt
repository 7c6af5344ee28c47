/*
 * Draws one subscription cell in a lazy grid, passing the SubscribeInfo at the index to
 * RentToBuyBookCell, which is disabled in edit mode and reports each click with that subscription.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import co.pririno.model.SubscribeInfo

internal class RentToBuyGridItems5(
    private val items: List<SubscribeInfo>,
    private val isEditMode: Boolean,
    private val onSubscriptionClick: (SubscribeInfo) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyGridItemScope, index: Int) {
        val subscription = items[index]
        RentToBuyBookCell(
            book = subscription,
            enabled = !isEditMode,
            onClick = { onSubscriptionClick(subscription) }
        )
    }
}
