/*
 * Draws one subscription row in a lazy list; the item at the index is cast to SubscribeInfo, so
 * any other item type throws, and the row is disabled in edit mode.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import co.pririno.model.SubscribeInfo

private class SubscriptionItemContent(
    private val items: List<Any?>,
    private val isEditMode: Boolean,
    private val onSubscriptionClick: (SubscribeInfo) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val subscription = items[index] as SubscribeInfo
        RentToBuyBookRow(
            book = subscription,
            enabled = !isEditMode,
            onClick = { onSubscriptionClick(subscription) }
        )
    }
}
