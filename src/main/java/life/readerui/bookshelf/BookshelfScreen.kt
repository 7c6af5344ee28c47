/*
 * Renders a bookshelf screen with a top bar, a row of tabs and a horizontal pager of book lists,
 * or a group detail page in place of all of these. Display state comes from the view model's
 * flows, collected as Compose state, and user actions go back as view model calls. Effects keep
 * the selected tab and the pager page in step in both directions. The open group is held in local
 * saveable state and is set either by the personal books page or by a one-shot request from the
 * view model, which is consumed once copied. A loading overlay sits above everything, and a
 * refresh is requested when the screen enters composition.
 */
package life.readerui.bookshelf

import android.util.Log
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import co.pririno.reader.DimenIds
import life.readerui.DrawableIds2
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.tti.readerui.activity.EndaohomeActivity

/**
 * Every callback defaults to a no-op, so callers pass only the ones they handle, and the view
 * model defaults to the one that viewModel() provides for the current owner.
 */
@Composable
fun BookshelfScreen(
    viewModel: BookshelfViewModel = viewModel(),
    guideController: BookshelfGuideController? = null,
    onAddBooks: () -> Unit = {},
    onImportBooks: () -> Unit = {},
    onSearch: () -> Unit = {},
    onPersonalBooksAction: () -> Unit = {},
    onPersonalBooksMoreAction: () -> Unit = {},
    onBorrowedBookClick: (BookGroupSnapshot) -> Unit = {},
    onRentToBuyAction: () -> Unit = {},
    onBookClick: (BookshelfEntry2) -> Unit = {},
) {
    val currentTab by viewModel.currentTab.collectAsState()
    val isGridView by viewModel.isGridView.collectAsState()
    val isSelectionMode by viewModel.isSelectionMode.collectAsState()
    val selectedIds by viewModel.selectedIds.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val groups by viewModel.personalGroups.collectAsState()

    // Remembered with no keys, so the list is read once per composition lifetime. Every entry must
    // be 0, 1 or 2, because TabRow looks up each label with getValue.
    val visibleTabs = remember { SortModeMapper.INSTANCE.getVisibleModes() as List<Int> }
    // The first page is the index of the current tab, falling back to 0 when that tab is hidden:
    // with visible tabs [0, 2], tab 2 opens on page 1 and tab 1 (index -1) opens on page 0.
    val pagerState = rememberPagerState(
        initialPage = visibleTabs.indexOf(currentTab).takeIf { it >= 0 } ?: 0
    ) { visibleTabs.size }
    // The swipe collector below is launched once per pager state, so it reads the tab through this
    // updated reference rather than the value captured at launch.
    val latestCurrentTab by rememberUpdatedState(currentTab)

    // A null id means no group detail is shown. Saveable state keeps an open group across
    // configuration changes.
    var groupDetailId by rememberSaveable { mutableStateOf<String?>(null) }
    var groupDetailName by rememberSaveable { mutableStateOf("") }
    var groupDetailIsPersonalBooks by rememberSaveable { mutableStateOf(true) }
    val isShowingGroupDetail = groupDetailId != null

    // Each book is counted once across all groups; books without an id are keyed by title and author
    val shelfBookCount = remember(groups) {
        // Recomputed only when groups change. distinctBy keeps the first copy it meets, so that
        // copy's isOnShelf decides. If one id appears in two groups, first on the shelf and then
        // off it, the book counts as 1.
        groups
            .flatMap { it.books }
            .distinctBy { book ->
                if (book.bookId.isNotEmpty()) {
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.bookId
                } else {
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.title + ":" + book.author
                }
            }
            .count { it.isOnShelf }
    }

    val context = LocalContext.current
    // Hides the host's navigation while a group detail is open and shows it again on close. For
    // any host other than EndaohomeActivity the cast gives null and nothing happens.
    LaunchedEffect(isShowingGroupDetail) {
        (context as? EndaohomeActivity)?.setNavVisible(!isShowingGroupDetail)
    }

    // The two handlers are never enabled together, so back leaves selection mode only on the list
    // view, and leaves the detail page whenever it is open.
    BackHandler(enabled = isSelectionMode && !isShowingGroupDetail) {
        viewModel.exitSelectionMode()
    }
    BackHandler(enabled = isShowingGroupDetail) {
        // closeGroupDetail receives the id before it is cleared. Clearing it first would pass
        // null.
        viewModel.closeGroupDetail(groupDetailId, groupDetailIsPersonalBooks)
        groupDetailId = null
    }

    val openGroupDetailRequest by viewModel.openGroupDetailRequest.collectAsState()
    // Keyed on the request, so each new non-null request relaunches this effect. The request's
    // fields are copied into local state before it is consumed, so the same request is not applied
    // twice.
    LaunchedEffect(openGroupDetailRequest) {
        val request = openGroupDetailRequest
        if (request != null) {
            groupDetailId = request.groupId
            groupDetailName = request.groupName
            groupDetailIsPersonalBooks = request.isPersonalBooks
            viewModel.consumeOpenGroupDetailRequest()
        }
    }

    // Pager swipes update the selected tab
    LaunchedEffect(pagerState) {
        // snapshotFlow emits only when the page index changes, and the index maps through
        // visibleTabs to a tab value. A tap has already set the tab, so the comparison stops it
        // being sent back to the view model.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            val tab = visibleTabs[page]
            if (tab != latestCurrentTab) {
                viewModel.setCurrentTab(tab)
            }
        }
    }

    LaunchedEffect(currentTab, visibleTabs) {
        // Covers a current tab that is not visible, such as tab 1 with visible tabs [0, 2], by
        // switching to the first visible tab. first() needs visibleTabs to be non-empty.
        if (!visibleTabs.contains(currentTab)) {
            viewModel.setCurrentTab(visibleTabs.first())
        }
    }

    // Selected tab changes scroll the pager
    LaunchedEffect(currentTab) {
        // After a swipe the pager is already on the new index, so no scroll happens. After a tap
        // the pager animates there, and the collector then sees a page that matches the tab. An
        // index of -1 is left to the fallback effect above.
        val index = visibleTabs.indexOf(currentTab)
        if (index >= 0 && pagerState.currentPage != index) {
            pagerState.animateScrollToPage(index)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(DimenIds.background))
    ) {
        if (isShowingGroupDetail) {
            // The close callback returns to a given tab when one is passed, and otherwise closes
            // the group as the back handler does. Both paths clear the id, which puts the list
            // view back.
            GroupDetailPage(
                groupDetailId ?: "",
                groupDetailName,
                viewModel,
                groupDetailIsPersonalBooks,
                { targetTab ->
                    if (targetTab != null) {
                        viewModel.returnToTab(targetTab)
                    } else {
                        viewModel.closeGroupDetail(groupDetailId, groupDetailIsPersonalBooks)
                    }
                    groupDetailId = null
                },
                onBookClick,
            )
        } else {
            Column(modifier = Modifier.fillMaxSize()) {
                if (isSelectionMode) {
                    SelectionTopBar(
                        selectedIds.size,
                        viewModel.selectableCount,
                        { viewModel.exitSelectionMode() },
                        {
                            // If everything selectable is already selected, the toggle clears the
                            // selection; otherwise it selects all. With 5 selectable and 5
                            // selected it clears. With 0 selectable it calls selectAll, because
                            // the count must be above zero to clear.
                            val selectableCount = viewModel.selectableCount
                            if (selectedIds.size == selectableCount && selectableCount > 0) {
                                viewModel.clearSelection()
                            } else {
                                viewModel.selectAll(currentTab == 0)
                            }
                        },
                    )
                } else {
                    // The normal top bar appears only outside selection mode; its count is the
                    // de-duplicated on-shelf total.
                    BookshelfTopBar(
                        bookCount = shelfBookCount,
                        onSearch = onSearch,
                        onSelectBooks = { viewModel.enterSelectionMode() },
                        onImportBooks = onImportBooks,
                        isGridView = isGridView,
                        onGridViewChange = { viewModel.setGridView(it) },
                    )
                }

                // In selection mode a tab tap is only logged and the tab is not changed. The
                // TabItems are disabled then as well.
                TabRow(currentTab, visibleTabs, isSelectionMode) { tab ->
                    if (isSelectionMode) {
                        Log.d(
                            StringCipher.transform(byteArrayOf(), byteArrayOf()),
                            StringCipher.transform(byteArrayOf(), byteArrayOf())
                        )
                    } else {
                        viewModel.setCurrentTab(tab)
                    }
                }

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clipToBounds()
                ) {
                    // Swiping is turned off during selection, so together with the tab row the
                    // visible page stays fixed while books are being selected.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                        userScrollEnabled = !isSelectionMode,
                    ) { page ->
                        when (visibleTabs[page]) {
                            // Only this page opens a group detail directly, always with
                            // isPersonalBooks set to true. Other detail pages arrive through the
                            // view model's open request.
                            0 -> PersonalBooksPage(
                                viewModel,
                                onAddBooks,
                                onImportBooks,
                                onSearch,
                                onPersonalBooksAction,
                                onPersonalBooksMoreAction,
                                { groupId, groupName ->
                                    groupDetailId = groupId
                                    groupDetailName = groupName
                                    groupDetailIsPersonalBooks = true
                                },
                                onBookClick,
                            )

                            1 -> BorrowedBooksPage(viewModel, onBorrowedBookClick, onSearch, onBookClick)

                            2 -> RentToBuyBooksPage(viewModel, onRentToBuyAction, onSearch, onBookClick)

                            else -> {}
                        }
                    }

                    if (isSelectionMode) {
                        // Overlaid on the pager at the bottom. Its reported bounds go to the guide
                        // controller for highlighting and are dropped when there is no controller.
                        SelectionActionBar(
                            viewModel,
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter),
                            currentTab == 0,
                        ) { bounds ->
                            guideController?.updateHighlightBounds(bounds)
                        }
                    }
                }
            }
        }

        // Placed last in the Box so it draws above both the detail page and the list. The empty
        // clickable with no indication consumes taps without showing feedback.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f))
                    // Blocks touches on the content below while loading
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {},
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = colorResource(DimenIds.textSecondary),
                    strokeWidth = 3.dp,
                )
            }
        }
    }

    // Keyed on Unit, so refresh runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }
}

/**
 * A tab label with a 24 by 3 dp underline that is accent-colored when selected and transparent
 * otherwise, so selected and unselected tabs keep the same height. When disabled, it is drawn at
 * 0.4 alpha and ignores clicks, and it never shows a ripple.
 */
@Composable
private fun TabItem(
    title: String,
    selected: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .alpha(if (enabled) 1f else 0.4f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = if (selected) colorResource(DimenIds.textPrimary) else colorResource(DimenIds.textSecondary),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .width(24.dp)
                .height(3.dp)
                .background(
                    if (selected) colorResource(DimenIds.accent) else Color.Transparent,
                    RoundedCornerShape(1.5.dp)
                )
        )
    }
}

@Composable
private fun TabRow(
    currentTab: Int,
    tabs: List<Int>,
    isSelectionMode: Boolean,
    onTabSelected: (Int) -> Unit,
) {
    // Labels are resolved on every composition so they follow the current locale. A tab value with
    // no entry here makes getValue throw.
    val labels = mapOf(
        0 to stringResource(ResIdsString.personalBooksTab),
        1 to stringResource(ResIdsString.borrowedBooksTab),
        2 to stringResource(ResIdsString.rentToBuyTab)
    )
    // Each TabItem gets weight 1, so the visible tabs share the row width equally whether two or
    // three are shown.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceAround
    ) {
        for (tab in tabs) {
            val label = labels.getValue(tab)
            TabItem(
                title = label,
                selected = currentTab == tab,
                enabled = !isSelectionMode,
                onClick = { onTabSelected(tab) },
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
private fun BookshelfTopBar(
    bookCount: Int,
    onSearch: () -> Unit,
    onSelectBooks: () -> Unit,
    onImportBooks: () -> Unit,
    isGridView: Boolean,
    onGridViewChange: (Boolean) -> Unit,
) {
    // The menu's open state is local and not saveable, so the menu closes after a configuration
    // change.
    var showMenu by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The count is passed as the format argument of the string resource.
        Text(
            text = stringResource(ResIdsString.bookCount, bookCount),
            color = colorResource(DimenIds.textPrimary),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(DrawableIds2.search),
                contentDescription = StringCipher.transform(byteArrayOf(), byteArrayOf()),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = onSearch),
                tint = colorResource(DimenIds.textPrimary),
            )
            Box {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = StringCipher.transform(byteArrayOf(), byteArrayOf()),
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { showMenu = true },
                    tint = colorResource(DimenIds.textPrimary),
                )
                // The menu is anchored in the Box around the overflow icon and opens 10 dp below
                // it. Back or an outside tap closes it through onDismissRequest.
                DropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false },
                    modifier = Modifier.width(140.dp),
                    offset = DpOffset(0.dp, 10.dp),
                    properties = PopupProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
                    shape = RoundedCornerShape(12.dp),
                    containerColor = colorResource(DimenIds.background),
                    shadowElevation = 8.dp,
                ) {
                    Column(modifier = Modifier.padding(horizontal = 5.dp, vertical = 0.dp)) {
                        // Each item closes the menu before running its callback, so the menu does
                        // not stay open behind whatever the callback starts.
                        DropdownMenuItem(
                            text = { Text(text = stringResource(ResIdsString.selectBooks)) },
                            onClick = {
                                showMenu = false
                                onSelectBooks()
                            },
                            modifier = Modifier.height(40.dp),
                            contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
                        )
                        DropdownMenuItem(
                            text = { Text(text = stringResource(ResIdsString.importBooks)) },
                            onClick = {
                                showMenu = false
                                onImportBooks()
                            },
                            modifier = Modifier.height(40.dp),
                            contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
                        )
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                            thickness = 0.5.dp,
                            color = colorResource(DimenIds.divider),
                        )
                        // The grid and list items color the active mode with the accent color.
                        // Picking the mode that is already active still calls onGridViewChange
                        // with the same value.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = stringResource(ResIdsString.gridView),
                                    color = colorResource(if (isGridView) DimenIds.accent else DimenIds.textPrimary),
                                )
                            },
                            onClick = {
                                showMenu = false
                                onGridViewChange(true)
                            },
                            modifier = Modifier.height(40.dp),
                            contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
                        )
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = stringResource(ResIdsString.listView),
                                    color = colorResource(if (isGridView) DimenIds.textPrimary else DimenIds.accent),
                                )
                            },
                            onClick = {
                                showMenu = false
                                onGridViewChange(false)
                            },
                            modifier = Modifier.height(40.dp),
                            contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
                        )
                    }
                }
            }
        }
    }
}
