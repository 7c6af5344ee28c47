/*
 * Turns the pager's current page into a flow and passes each emitted index to a
 * TabSelectionCollector, which writes the matching tab key into the selected state; collection
 * runs until the coroutine is cancelled.
 */
package co.pririno.podcast

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

internal suspend fun pagerTabSyncEffect(
    pagerState: PagerState,
    tabList: List<PodcastCategoryActivity.TabItem>,
    selectedTabKey: MutableState<String>
) {
    // 将当前页同步到选中的页签
    snapshotFlow { pagerState.currentPage }
        .collect(TabSelectionCollector(tabList, selectedTabKey))
}
