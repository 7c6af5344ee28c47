/*
 * Keeps the pager's current page within the tab list's range, jumping without animation when the
 * page falls outside it.
 */
package co.pririno.podcast

import androidx.compose.foundation.pager.PagerState

internal suspend fun pagerScrollEffect(tabList: List<PodcastCategoryActivity.TabItem>, pagerState: PagerState) {
    // An empty list gives 0, and three tabs give 2, so page 4 is clamped to 2.
    val maxIndex = (tabList.size - 1).coerceAtLeast(0)
    val safePage = pagerState.currentPage.coerceIn(0, maxIndex)
    if (pagerState.currentPage != safePage) {
        pagerState.scrollToPage(safePage)
    }
}
