/*
 * Draws a tab bar above a horizontal pager and keeps the selected tab and the visible page linked
 * in both directions. Tapping a tab calls scrollToPage, which passes the tapped index and
 * selectedTabIndex to BorrowCenterActivity.writeIntStateOf and then launches scrollPagerTo on the
 * given scope. When the pager's current page changes, a LaunchedEffect passes that page to the
 * same writer. Each tab's highlight comes from
 * BorrowCenterActivity.readTabIndex(selectedTabIndex). Every page is drawn by composeContent,
 * which gets the four item states, the activity and onActionClick as they are.
 */
package life.tti.readerui.library

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import life.readerui.StringCipher

/**
 * 借阅中心页面内容渲染组件
 */
class BorrowCenterPageContent(
    private val pagerState: PagerState,
    private val tabs: List<String>,
    private val scope: CoroutineScope,
    private val selectedTabIndex: MutableState<Int>,
    private val borrowItemsState: MutableState<Any>,
    private val renewItemsState: MutableState<Any>,
    private val activity: BorrowCenterActivity,
    private val onActionClick: () -> Unit,
    private val historyItemsState: MutableState<Any>,
    private val reservedItemsState: MutableState<Any>
) {

    /**
     * Composable: 渲染tab栏和pager内容
     */
    @Composable
    fun renderContent(paddingValues: PaddingValues) {
        // The column takes the caller's padding, and the pager below gets weight(1f), so it fills
        // all the height left under the tab bar.
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // Tab栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(DimenIds.tabBarBackground)),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A tab's position in tabs is the page index it opens, so the tab order has to
                    // match the page order.
                    tabs.forEachIndexed { index, title ->
                        val interaction = remember { MutableInteractionSource() }
                        // With indication set to null, a tap shows no ripple. The interaction
                        // source is remembered per loop position.
                        Column(
                            modifier = Modifier
                                .clickable(
                                    interactionSource = interaction,
                                    indication = null
                                ) {
                                    scrollToPage(
                                        index,
                                        scope,
                                        selectedTabIndex,
                                        pagerState
                                    )
                                }
                                .padding(horizontal = 13.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            val selectedIndex = BorrowCenterActivity.readTabIndex(selectedTabIndex)
                            // Only the tab whose index equals the value read back is drawn bold,
                            // in the selected colour, and with the indicator.
                            val selected = selectedIndex == index
                            Text(
                                text = title,
                                color = androidx.compose.ui.res.colorResource(if (selected) DimenIds.tabTextSelected else DimenIds.tabTextNormal),
                                fontSize = 16.sp,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // Both branches add 3.dp under the 8.dp spacer, so selected and
                            // unselected tabs have the same height and titles don't jump when the
                            // selection moves.
                            if (selected) {
                                Box(
                                    modifier = Modifier
                                        .height(3.dp)
                                        .width(34.dp)
                                        .clip(RoundedCornerShape(1.5.dp))
                                        .background(androidx.compose.ui.res.colorResource(DimenIds.tabIndicator))
                                )
                            } else {
                                Spacer(modifier = Modifier.height(3.dp))
                            }
                        }
                        // Separators go only between tabs. With three tabs, indices 0 and 1 get
                        // one and index 2 (lastIndex) does not, giving two separators.
                        if (index != tabs.lastIndex) {
                            // Bottom alignment with 10.dp padding lifts the separator by about the
                            // 11.dp (8.dp spacer plus 3.dp indicator) that sits under each title.
                            Text(
                                text = StringCipher.decode(byteArrayOf(), byteArrayOf()),
                                modifier = Modifier
                                    .align(Alignment.Bottom)
                                    .padding(bottom = 10.dp),
                                color = colorResource(DimenIds.tabDivider),
                                fontSize = 16.sp
                            )
                        }
                    }
                }
            }

            // Pager内容
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                composeContent(
                    page,
                    borrowItemsState,
                    renewItemsState,
                    activity,
                    onActionClick,
                    historyItemsState,
                    reservedItemsState
                )
            }

            // Keyed on currentPage, the effect runs on first composition and again each time the
            // page changes. This includes swipes, so the selection follows pages that were reached
            // without tapping a tab.
            LaunchedEffect(pagerState.currentPage) {
                BorrowCenterActivity.writeIntStateOf(selectedTabIndex, pagerState.currentPage)
            }
        }
    }

    /**
     * The parameters share names with the class fields and shadow them inside this method. The
     * click handler passes those same fields.
     */
    private fun scrollToPage(
        index: Int,
        scope: CoroutineScope,
        selectedTabIndex: MutableState<Int>,
        pagerState: PagerState
    ) {
        // The selection is written before the scroll is launched, so the highlight can move at
        // once instead of waiting for the pager to settle.
        BorrowCenterActivity.writeIntStateOf(selectedTabIndex, index)
        // The scroll runs in a coroutine on scope, so the click handler returns without waiting
        // for it.
        scope.launch {
            scrollPagerTo(pagerState, index)
        }
    }
}
