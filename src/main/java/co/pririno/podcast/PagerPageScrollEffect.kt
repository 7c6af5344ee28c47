/*
 * Animates the pager to the given page index and suspends until the scroll ends.
 */
package co.pririno.podcast

import androidx.compose.foundation.pager.PagerState

internal suspend fun pagerPageScrollEffect(pagerState: PagerState, idx: Int) {
    pagerState.animateScrollToPage(idx)
}
