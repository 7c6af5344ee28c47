/*
 * Suspends until the pager has animated to the given page index.
 */
package life.tti.readerui.library

import androidx.compose.foundation.pager.PagerState

suspend fun scrollPagerToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
