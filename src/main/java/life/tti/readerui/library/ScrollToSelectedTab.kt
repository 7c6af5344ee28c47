/*
 * Suspends while the list animates to the item at the selected index.
 */
package life.tti.readerui.library

import androidx.compose.foundation.lazy.LazyListState

/**
 * 切换页签时滚动列表到目标位置
 */
internal suspend fun scrollToSelectedTab(listState: LazyListState, selectedIndex: Int) {
    listState.animateScrollToItem(selectedIndex)
}
