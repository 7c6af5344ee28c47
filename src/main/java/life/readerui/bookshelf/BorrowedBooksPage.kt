/*
 * Builds a Compose page that lists the books in the user's currently selected library, backed by
 * BookshelfViewModel. BorrowedBooksPage collects the view model's flows as State and passes them
 * to small handler functions, which read the current values and call back into the model. A tap on
 * a group is routed by selection mode: outside it, a single-book group opens or prepares its book;
 * inside it, the tap toggles that book or the whole group. A header with a library picker, an
 * empty-state placeholder, a bottom open-library button and two dialogs are each shown or hidden
 * from the same collected state.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ByteTransforms
import life.readerui.StringRes
import life.readerui.ViewIds
import androidx.compose.material.icons.filled.ArrowDropDown

/**
 * Each of these one-line readers returns the State's current value; called during composition,
 * that read subscribes the caller to later changes of the value.
 */
private fun getUserLibraries(state: State<List<BookGroupSnapshot>>): List<BookGroupSnapshot> = state.value

private fun isSelectMode(state: State<Boolean>): Boolean = state.value

private fun isDialogOneShown(state: State<Boolean>): Boolean = state.value

private fun isDialogTwoShown(state: State<Boolean>): Boolean = state.value

private fun isSecondaryActionShown(state: State<Boolean>): Boolean = state.value

private fun readSelectedLibrary(state: State<BookGroupSnapshot?>): BookGroupSnapshot? = state.value

private fun isMultiSelectEnabled(state: State<Boolean>): Boolean = state.value

private fun readSelectedIds(state: State<Set<String>>): Set<String> = state.value

private fun reloadBooks(model: BookshelfViewModel) {
    model.reloadBooks()
}

private fun isLoading(state: State<Boolean>): Boolean = state.value

private fun readBookList(state: State<List<ShelfGroup>>): List<ShelfGroup> = state.value

private fun selectLibrary(model: BookshelfViewModel, group: BookGroupSnapshot) {
    model.selectLibrary(group)
}

private fun onBorrowedSectionClick(
    model: BookshelfViewModel,
    userLibraries: State<List<BookGroupSnapshot>>
) {
    // The picker only opens when there is a choice to make; with zero or one library the click
    // does nothing, which matches the header hiding its arrow for that case.
    if (getUserLibraries(userLibraries).size > 1) model.toggleLibraryPicker()
}

private fun onBookGroupSelectionChanged(
    selectMode: State<Boolean>,
    model: BookshelfViewModel,
    selectedIds: State<Set<String>>,
    onBookOpened: (BookshelfEntry2) -> Unit,
    group: ShelfGroup
) {
    if (isSelectMode(selectMode)) {
        // An untitled group stands for a single book, so only its first book is toggled; an
        // untitled group with no books is ignored by firstOrNull.
        if (group.title.isEmpty()) {
            group.books.firstOrNull()?.let { book -> model.toggleBookSelection(book.localFileName) }
        } else {
            // A fully selected group gets deselected, otherwise its missing books get selected
            val selectGroup: Boolean = group.books.all { book ->
                readSelectedIds(selectedIds).contains(book.localFileName)
            }
            // Only books whose state differs from the target are toggled, so the group ends
            // uniform. For example, with 3 books and 2 selected, selectGroup is false and only the
            // unselected one is toggled, leaving all 3 selected; a second tap finds all selected
            // and toggles all 3 off.
            group.books.forEach { book ->
                if (selectGroup) {
                    if (readSelectedIds(selectedIds).contains(book.localFileName)) model.toggleBookSelection(book.localFileName)
                } else {
                    if (!readSelectedIds(selectedIds).contains(book.localFileName)) model.toggleBookSelection(book.localFileName)
                }
            }
        }
    } else {
        // Outside selection mode, a titled group does not react to this tap here.
        if (group.title.isNotEmpty()) {
            return
        }
        // A hidden book is handed to the caller's onBookOpened callback, while any other book goes
        // through model.prepareBook instead.
        group.books.firstOrNull()?.let { book ->
            if (book.hidden) onBookOpened(book) else model.prepareBook(book)
        }
    }
}

/**
 * Acts only when selection mode is off: it turns selection mode on, then toggles the untitled
 * group's first book or each book of a titled group once, without first checking whether it is
 * already selected. Calls made while selection mode is already on do nothing.
 */
private fun onBookSelectionAll(
    model: BookshelfViewModel,
    selectMode: State<Boolean>,
    group: ShelfGroup
) {
    if (!isSelectMode(selectMode)) {
        model.enterSelectionMode()
        if (group.title.isEmpty()) {
            group.books.firstOrNull()?.let { book -> model.toggleBookSelection(book.localFileName) }
        } else {
            group.books.forEach { book -> model.toggleBookSelection(book.localFileName) }
        }
    }
}


/**
 * Applies the same toggle rules as the selection-mode branch of onBookGroupSelectionChanged, but
 * runs whether or not selection mode is on.
 */
private fun onBookSelectionToggled(
    model: BookshelfViewModel,
    selectedIds: State<Set<String>>,
    group: ShelfGroup
) {
    if (group.title.isEmpty()) {
        group.books.firstOrNull()?.let { book -> model.toggleBookSelection(book.localFileName) }
    } else {
        val selectGroup: Boolean = group.books.all { book ->
            readSelectedIds(selectedIds).contains(book.localFileName)
        }
        group.books.forEach { book ->
            if (selectGroup) {
                if (readSelectedIds(selectedIds).contains(book.localFileName)) model.toggleBookSelection(book.localFileName)
            } else {
                if (!readSelectedIds(selectedIds).contains(book.localFileName)) model.toggleBookSelection(book.localFileName)
            }
        }
    }
}

private fun onSelectedItemOpened(
    selectedLibrary: State<BookGroupSnapshot?>,
    onItemOpened: (BookGroupSnapshot) -> Unit
) {
    // When no library is selected, the callback is not invoked and the click has no effect.
    readSelectedLibrary(selectedLibrary)?.let(onItemOpened)
}


/**
 * The whole padded row, including the icon and arrow, is the click target; callers pass showIcon
 * false to drop the dropdown arrow.
 */
@Composable
private fun BookshelfSectionHeader(
    title: String,
    showIcon: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .background(colorResource(DimenIds.pageBackground))
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp)
    ) {
        Image(
            painter = painterResource(ViewIds.libraryIcon),
            contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
            modifier = Modifier.size(20.dp)
        )
        Spacer(Modifier.width(3.dp))
        Text(
            text = title,
            color = colorResource(DimenIds.primaryText),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        if (showIcon) {
            Spacer(Modifier.width(3.dp))
            Icon(
                Icons.Default.ArrowDropDown,
                contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                tint = colorResource(DimenIds.secondaryText),
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * Shown when the user has no libraries; the trailing weighted Spacer takes the leftover height, so
 * the image and hints stay near the top instead of being centred.
 */
@Composable
private fun EmptyBookshelfPlaceholder() {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(DimenIds.pageBackground))
    ) {
        // Color.Unspecified draws the image with its own colours instead of a tint.
        Icon(
            painter = painterResource(ViewIds.emptyShelf),
            contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
            tint = Color.Unspecified,
            modifier = Modifier
                .width(300.dp)
                .height(210.dp)
                .padding(top = 100.dp)
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 12.dp)
        ) {
            Text(
                text = stringResource(StringRes.emptyShelfHint) + " ",
                color = colorResource(DimenIds.secondaryText),
                fontSize = 14.sp
            )
            Text(
                text = stringResource(StringRes.emptyShelfTip) + " ",
                color = colorResource(DimenIds.secondaryText),
                fontSize = 14.sp
            )
        }
        Spacer(Modifier.weight(1f))
    }
}

@Composable
private fun OpenLibraryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A fixed 200 by 44 dp pill; the RoundedCornerShape radius of 50 dp is more than half the
    // height, so the ends come out fully round.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .width(200.dp)
            .height(44.dp)
            .clickable(onClick = onClick)
            .background(
                color = colorResource(DimenIds.accent),
                shape = RoundedCornerShape(50.dp)
            )
    ) {
        Text(
            text = stringResource(StringRes.openLibraryLabel),
            color = colorResource(DimenIds.accentText),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
fun BorrowedBooksPage(
    viewModel: BookshelfViewModel,
    onItemOpened: (BookGroupSnapshot) -> Unit,
    onSecondaryAction: () -> Unit,
    onBookOpened: (BookshelfEntry2) -> Unit
) {
    // Each collectAsState subscribes this composable to one view-model flow, so any change to
    // these values recomposes the page.
    val bookList = viewModel.borrowedGroups.collectAsState()
    val loading = viewModel.isLoading.collectAsState()
    val selectMode = viewModel.isSelectionMode.collectAsState()
    val selectedIds = viewModel.selectedIds.collectAsState()
    val dialogOne = viewModel.showDeleteDialog.collectAsState()
    val dialogTwo = viewModel.showMoveDialog.collectAsState()
    val userLibraries = viewModel.userLibraries.collectAsState()
    val selectedLibrary = viewModel.selectedLibrary.collectAsState()
    val secondaryShown = viewModel.libraryPickerVisible.collectAsState()

    // The effect is keyed on emptiness, so it restarts only when the list switches between empty
    // and non-empty; the inner check makes the restart after a successful load do nothing. For
    // example, starting empty loads the libraries, the key then flips to false, and the relaunched
    // effect skips the load.
    LaunchedEffect(getUserLibraries(userLibraries).isEmpty()) {
        if (getUserLibraries(userLibraries).isEmpty()) {
            viewModel.loadUserLibraries()
        }
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // The header and its picker appear only once at least one library exists.
            if (getUserLibraries(userLibraries).isNotEmpty()) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The title is the selected library's name, falling back to a decoded constant
                    // when none is selected.
                    BookshelfSectionHeader(
                        title = readSelectedLibrary(selectedLibrary)?.name
                            ?: ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                        showIcon = getUserLibraries(userLibraries).size > 1,
                        onClick = { onBorrowedSectionClick(viewModel, userLibraries) }
                    )
                    // The picker is offset 45 dp down so it opens below the header; choosing an
                    // entry calls selectLibrary, and the second callback reloads the books.
                    if (isSecondaryActionShown(secondaryShown)) {
                        Box(Modifier.padding(top = 45.dp)) {
                            ShowItemPopup(
                                getUserLibraries(userLibraries),
                                readSelectedLibrary(selectedLibrary),
                                { selectLibrary(viewModel, it) },
                                { reloadBooks(viewModel) }
                            )
                        }
                    }
                }
            }
            // The weighted body takes the height left under the header. The loading spinner takes
            // priority, then the no-library placeholder, and only after that the book list or its
            // empty message.
            Box(Modifier.weight(1f)) {
                if (isLoading(loading)) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = colorResource(DimenIds.accent))
                    }
                } else if (getUserLibraries(userLibraries).isEmpty()) {
                    EmptyBookshelfPlaceholder()
                } else {
                        if (readBookList(bookList).isNotEmpty()) {
                            // The grid-view flag is collected inline, so it is only subscribed
                            // while this branch is composed. The three callbacks route group
                            // events to the handlers defined above.
                            BookGroupsContent(
                                readBookList(bookList),
                                viewModel,
                                isMultiSelectEnabled(viewModel.isGridView.collectAsState()),
                                isSelectMode(selectMode),
                                readSelectedIds(selectedIds),
                                false,
                                { onBookGroupSelectionChanged(selectMode, viewModel, selectedIds, onBookOpened, it) },
                                { onBookSelectionAll(viewModel, selectMode, it) },
                                { onBookSelectionToggled(viewModel, selectedIds, it) }
                            )
                        } else {
                            // Shown when a library exists but has no books; the trailing lambda
                            // passed here does nothing.
                            EmptyBookPlaceholder(
                                stringResource(StringRes.noBooksMessage), false
                            ) {}
                        }
                }
            }
        }
        // Drawn after the column inside the outer Box, so the button floats over the bottom of the
        // list; it is hidden while selection mode is on and while no library exists.
        if (getUserLibraries(userLibraries).isNotEmpty()) {
            if (!isSelectMode(selectMode)) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    OpenLibraryButton(
                        onClick = {
                            onSelectedItemOpened(
                                selectedLibrary,
                                onItemOpened
                            )
                        }
                    )
                }
            }
        }
        // The dialogs come last in the Box so they draw above everything else, and each shows
        // while its view-model flag is true.
        if (isDialogOneShown(dialogOne)) ShowBookDialog(viewModel, false)
        if (isDialogTwoShown(dialogTwo)) GroupSelectorDialog(viewModel)
    }
}
