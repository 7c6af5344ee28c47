/*
 * Renders a shelf of personal book groups as either a grid or a list, driven by flows on
 * BookshelfViewModel that are collected into Compose state. The page shows a loading indicator,
 * the groups, or an empty placeholder, and routes taps and long presses either to navigation
 * callbacks or to changes in the selection set made through toggleBookSelection. The grid and the
 * list share one scroll-to-book mechanism: the view model's scrollToBookId sets the first visible
 * group, then an effect scrolls to that group and clears the request, unless a group-detail
 * request is pending. An add button and delete or move dialogs are drawn over the content when the
 * view model's flags allow it.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString

/**
 * Top-level page; every piece of display state comes from the model, and the callbacks only report
 * user intent upward, apart from the selection and prepare calls made directly on the model.
 */
@Composable
fun PersonalBooksPage(
    model: BookshelfViewModel,
    onBack: () -> Unit,
    onOpenSearch: () -> Unit,
    onImport: () -> Unit,
    onAddClick: () -> Unit,
    onEmptyAction: () -> Unit = {},
    onOpenGroup: (String, String) -> Unit = { _, _ -> },
    onBookClick: (BookshelfEntry2) -> Unit
) {
    val groups by model.personalGroups.collectAsState()
    val syncing by model.isSyncing.collectAsState()
    // The local names do not match the flows they read: selecting holds isLoading, showFabReady
    // holds hideAddButton and emptyVisible holds isSelectionMode; the branches below use them with
    // those flow meanings.
    val selecting by model.isLoading.collectAsState()
    val showFabReady by model.hideAddButton.collectAsState()
    val emptyVisible by model.isSelectionMode.collectAsState()
    val selectedBookIds by model.selectedIds.collectAsState()
    val showDeleteDialog by model.showDeleteDialog.collectAsState()
    val showMoveDialog by model.showMoveDialog.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Column(modifier = Modifier
            .fillMaxSize()
        ) {
            // Branch priority is loading, then syncing, then groups, then the placeholder, so a
            // loading state hides the groups even when some are already present.
            if (selecting) {
                LoadingIndicator()
            } else if (syncing) {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator()
                }
            } else if (groups.isNotEmpty()) {
                // isGridView is collected only inside this branch, so it is read only while there
                // are groups to show; true selects the grid, false the list.
                val syncProgress by model.isGridView.collectAsState()
                val isGrid = syncProgress
                BookGroupsContent(
                    groups = groups,
                    model = model,
                    showKebab = isGrid,
                    selectionActive = emptyVisible,
                    selectedBookIds = selectedBookIds,
                    showCategoryMenu = true,
                    onGroupClick = { group ->
                        if (emptyVisible) {
                            // An untitled group is handled through its first book only, so a tap
                            // in selection mode toggles that one book instead of opening a group
                            // page.
                            if (group.title.isEmpty()) {
                                val book = group.books.firstOrNull()
                                if (book != null) {
                                    model.toggleBookSelection(book.localFileName)
                                }
                            } else {
                                onOpenGroup(group.key, group.title)
                            }
                        } else if (group.title.isNotEmpty()) {
                            onOpenGroup(group.key, group.title)
                        } else {
                            // Outside selection mode, an untitled group acts as its first book: a
                            // ready book opens through onBookClick, otherwise prepareBook is asked
                            // to get it ready and nothing opens yet.
                            val book = group.books.firstOrNull()
                            if (book != null) {
                                if (book.isReady) {
                                    onBookClick(book)
                                } else {
                                    model.prepareBook(book)
                                }
                            }
                        }
                    },
                    onGroupSelectAll = { group ->
                        if (!emptyVisible) {
                            // A long press only has an effect outside selection mode; it switches
                            // selection mode on and then selects the pressed group, so one gesture
                            // both starts selecting and marks the books.
                            model.enterSelectionMode()
                            if (group.title.isEmpty()) {
                                val book = group.books.firstOrNull()
                                if (book != null) {
                                    model.toggleBookSelection(book.localFileName)
                                }
                            } else {
                                // Only books missing from the composed selectedBookIds snapshot
                                // are toggled, so books that are already selected are not switched
                                // off again.
                                for (book in group.books) {
                                    if (book.localFileName !in selectedBookIds) {
                                        model.toggleBookSelection(book.localFileName)
                                    }
                                }
                            }
                        }
                    },
                    onGroupSelectToggle = { group ->
                        if (group.title.isEmpty()) {
                            val book = group.books.firstOrNull()
                            if (book != null) {
                                model.toggleBookSelection(book.localFileName)
                            }
                        } else {
                            // Deselect the whole group when every book is selected, otherwise select the missing ones
                            val allSelected = group.books.all { it.localFileName in selectedBookIds }
                            // Example: a group of three books with two selected gives allSelected
                            // false, so only the third book is toggled and all three end up
                            // selected; pressing again with all three selected toggles each one
                            // off.
                            for (book in group.books) {
                                if (allSelected) {
                                    if (book.localFileName in selectedBookIds) {
                                        model.toggleBookSelection(book.localFileName)
                                    }
                                } else if (book.localFileName !in selectedBookIds) {
                                    model.toggleBookSelection(book.localFileName)
                                }
                            }
                        }
                    }
                )
            } else {
                // Reached only when nothing is loading or syncing and the group list is empty.
                EmptyBookPlaceholder(
                    text = stringResource(ResIdsString.emptyText),
                    showButton = true,
                    onClick = onEmptyAction
                )
            }
        }

        // The add button appears only when selection mode is off, nothing is loading and
        // hideAddButton is false; it is drawn after the column so it sits on top of the content.
        if (!emptyVisible && !selecting && !showFabReady) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                ActionButton(onClick = onAddClick)
            }
        }

        // Both dialogs are drawn last inside the outer Box, so they overlay the page and the add
        // button; each one is shown only while its model flag is true.
        if (showDeleteDialog) {
            ShowBookDialog(model = model, checked = true)
        }
        if (showMoveDialog) {
            GroupSelectorDialog(model = model)
        }
    }
}

/**
 * Grid view of the groups; selection highlighting comes from selectedBookIds, and a card counts as
 * selected when any of its books is in the set.
 */
@Composable
internal fun BookGroupGrid(
    bookGroups: List<ShelfGroup>,
    viewModel: BookshelfViewModel,
    selectionActive: Boolean,
    selectedBookIds: Set<String>,
    showCategoryMenu: Boolean,
    onGroupClick: (ShelfGroup) -> Unit,
    onGroupSelectAll: (ShelfGroup) -> Unit,
    onGroupSelectToggle: (ShelfGroup) -> Unit,
    modifier: Modifier = Modifier
) {
    val scrollToBookId by viewModel.scrollToBookId.collectAsState()
    val openGroupDetailRequest by viewModel.openGroupDetailRequest.collectAsState()
    // The initial index is used only when the grid state is first created, so later changes to
    // scrollToBookId are handled by the effect below rather than by this value.
    val gridState = rememberLazyGridState(
        initialFirstVisibleItemIndex = resolveInitialIndex(bookGroups, scrollToBookId, openGroupDetailRequest != null)
    )

    // On each scroll request, look up the group holding the book and scroll to it
    LaunchedEffect(scrollToBookId, bookGroups, openGroupDetailRequest) {
        val targetBookId = scrollToBookId ?: return@LaunchedEffect
        // skip if a group detail page is about to be opened
        if (openGroupDetailRequest != null) return@LaunchedEffect
        // When the book is not in any group yet, the request is left in place; because bookGroups
        // is an effect key, the effect runs again once the groups change and can then find it.
        val idx = findGroupIndexForBook(bookGroups, targetBookId)
        if (idx != null) {
            gridState.scrollToItem(idx)
            // The request is cleared only after a successful scroll, so it is used at most once
            // and does not pull the grid back on later group updates.
            viewModel.clearScrollToBook()
        }
    }
    // Phone portrait (<600dp): 3 fixed columns; wider screens: adaptive 92dp cells
    val configuration = androidx.compose.ui.platform.LocalConfiguration.current
    // Example: a width of 599dp gives exactly three columns, while 600dp or more lets the grid fit
    // as many columns of at least 92dp as the padded width and 28dp spacing allow.
    val gridCells = if (configuration.screenWidthDp < 600) GridCells.Fixed(3) else GridCells.Adaptive(92.dp)
    LazyVerticalGrid(
        columns = gridCells,
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(DimenIds.pageBackground)),
        state = gridState,
        contentPadding = PaddingValues(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 15.dp),
        verticalArrangement = Arrangement.spacedBy(26.dp),
        horizontalArrangement = Arrangement.spacedBy(28.dp)
    ) {
        // The stable group key keeps each card's item state attached to its group when groups are
        // reordered or inserted.
        items(
            count = bookGroups.size,
            key = { bookGroups[it].key },
            contentType = { null }
        ) { index ->
            val group = bookGroups[index]
            // The select dot is shown according to showCategoryMenu, and tapping it goes to
            // onGroupSelectToggle, which adds or removes the whole group.
            BookGroupCard(
                group = group,
                isSelected = group.books.any { it.localFileName in selectedBookIds },
                onClick = { onGroupClick(group) },
                onSelectAllClick = { onGroupSelectAll(group) },
                onSelectDotToggle = { onGroupSelectToggle(group) },
                showSelectDot = showCategoryMenu
            )
        }
    }
}

/**
 * List view of the groups, with the same scroll-to-book handling as the grid; a long press on a
 * row goes to onGroupSelectAll.
 */
@Composable
internal fun BookGroupList(
    bookGroups: List<ShelfGroup>,
    viewModel: BookshelfViewModel,
    showKebab: Boolean,
    selectedBookIds: Set<String>,
    onGroupClick: (ShelfGroup) -> Unit,
    onGroupSelectAll: (ShelfGroup) -> Unit,
    onGroupSelectToggle: (ShelfGroup) -> Unit,
    modifier: Modifier = Modifier
) {
    val scrollToBookId by viewModel.scrollToBookId.collectAsState()
    val openGroupDetailRequest by viewModel.openGroupDetailRequest.collectAsState()
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = resolveInitialIndex(bookGroups, scrollToBookId, openGroupDetailRequest != null)
    )
    // Same rules as in the grid: skip while a group-detail request is pending, and clear the
    // request only after a scroll has been made.
    LaunchedEffect(scrollToBookId, bookGroups, openGroupDetailRequest) {
        val targetBookId = scrollToBookId ?: return@LaunchedEffect
        if (openGroupDetailRequest != null) return@LaunchedEffect
        val idx = findGroupIndexForBook(bookGroups, targetBookId)
        if (idx != null) {
            listState.scrollToItem(idx)
            viewModel.clearScrollToBook()
        }
    }
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(DimenIds.pageBackground)),
        state = listState,
        contentPadding = PaddingValues(
            horizontal = 0.dp,
            vertical = 0.dp
        )
    ) {
        // No key is passed to items here; key(group.key) inside the item ties the row's remembered
        // state to the group instead of to its position.
        items(
            count = bookGroups.size,
            itemContent = { index ->
                val group = bookGroups[index]
                key(group.key) {
                    BookGroupListItem(
                        group = group,
                        showCategoryMenu = showKebab,
                        isItemSelected = group.books.any { it.localFileName in selectedBookIds },
                        onClick = { onGroupClick(group) },
                        onLongClick = { onGroupSelectAll(group) }
                    )
                }
            }
        )
    }
}

/**
 * Chooses between the layouts using showKebab, which the page fills from isGridView; the list
 * receives selectionActive as its own showKebab, so its row menu follows selection mode.
 */
@Composable
internal fun BookGroupsContent(
    groups: List<ShelfGroup>,
    model: BookshelfViewModel,
    showKebab: Boolean,
    selectionActive: Boolean,
    selectedBookIds: Set<String>,
    showCategoryMenu: Boolean,
    onGroupClick: (ShelfGroup) -> Unit,
    onGroupSelectAll: (ShelfGroup) -> Unit,
    onGroupSelectToggle: (ShelfGroup) -> Unit,
    modifier: Modifier = Modifier
) {
    if (showKebab) {
        BookGroupGrid(
            bookGroups = groups,
            viewModel = model,
            selectionActive = selectionActive,
            selectedBookIds = selectedBookIds,
            showCategoryMenu = showCategoryMenu,
            onGroupClick = onGroupClick,
            onGroupSelectAll = onGroupSelectAll,
            onGroupSelectToggle = onGroupSelectToggle,
            modifier = modifier
        )
    } else {
        BookGroupList(
            bookGroups = groups,
            viewModel = model,
            showKebab = selectionActive,
            selectedBookIds = selectedBookIds,
            onGroupClick = onGroupClick,
            onGroupSelectAll = onGroupSelectAll,
            onGroupSelectToggle = onGroupSelectToggle,
            modifier = modifier
        )
    }
}

/**
 * Fills the space it is given and centres an 18dp spinner beside a short loading label.
 */
@Composable
fun LoadingIndicator() {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = colorResource(DimenIds.accent),
                strokeWidth = 2.dp
            )
            Text(
                text = stringResource(ResIdsString.loadingText),
                color = colorResource(DimenIds.textSecondary),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * The click area is the full 200 by 44dp row; a 50dp corner radius is more than half the 44dp
 * height, so the background is drawn as a pill with fully rounded ends.
 */
@Composable
fun ActionButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .width(200.dp)
            .height(44.dp)
            .clickable(onClick = onClick)
            .background(color = colorResource(DimenIds.accent), shape = RoundedCornerShape(50.dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(ResIdsString.actionButtonText),
            color = colorResource(DimenIds.onAccent),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// Index of the first group that contains the book, or null
private fun findGroupIndexForBook(bookGroups: List<ShelfGroup>, bookId: Int?): Int? {
    // A null id means that no scroll is requested, so no group is searched for.
    if (bookId == null) {
        return null
    }
    // Example: with groups A holding books 1 and 2 and B holding book 5, id 5 gives 1, id 2 gives
    // 0, and id 7 gives -1, which is returned as null.
    val index = bookGroups.indexOfFirst { group -> group.books.any { it.id == bookId } }
    return if (index >= 0) index else null
}

/**
 * Example: with the groups above, id 5 starts at index 1 and id 7 starts at 0; a pending
 * group-detail request always starts at 0, whatever the id.
 */
private fun resolveInitialIndex(bookGroups: List<ShelfGroup>, scrollToBookId: Int?, hasOpenGroupRequest: Boolean): Int {
    if (hasOpenGroupRequest) {
        return 0
    }
    return findGroupIndexForBook(bookGroups, scrollToBookId) ?: 0
}
