/*
 * Maps each page index coming from a flow to the selected tab key, and ignores an index with no
 * tab or a tab with no key.
 */
package co.pririno.podcast

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class TabSelectionCollector(
    private val tabList: List<PodcastCategoryActivity.TabItem>,
    private val selectedTabKey: MutableState<String>
) : FlowCollector<Int> {
    suspend fun selectTabAt(i: Int) {
        // An index outside the list, such as 5 with three tabs, returns without changing the
        // state.
        val tab = tabList.getOrNull(i) ?: return
        val key = tab.key ?: return
        if (selectedTabKey.value != key)
            selectedTabKey.value = key
    }

    /**
     * Each page index emitted by the pager flow is routed to selectTabAt.
     */
    override suspend fun emit(value: Int) {
        selectTabAt(value)
    }
}
