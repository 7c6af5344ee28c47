/*
 * Shows the books of one bookshelf group as a full page and hosts a dialog for renaming that
 * group, all driven by state flows on BookshelfViewModel. GroupDetailPage finds the group by key
 * in one of two group lists, wraps each of its books in a one-book ShelfGroup and hands those to
 * BookGroupsContent; taps and selection changes go back to the model. While selection mode is on,
 * the normal app bar is replaced by GroupDetailContent's selection header and a SelectionActionBar
 * appears at the bottom. The rename, book and group-selector dialogs appear whenever the model's
 * matching flags are true, and RenameGroupDialog pushes each accepted edit through
 * updateRenameInput before confirmRenameGroup is called.
 */
package life.readerui.bookshelf

import android.util.Log
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import co.pririno.reader.DimenIds
import co.pririno.reader.DrawableIds
import life.readerui.ResIdsString
import life.readerui.StringCipher

/**
 * Header bar used only in selection mode. It puts a close icon at the left that runs
 * onCancelSelectionClick, the bookCount text in the centre, and a select-all or deselect-all label
 * at the right that runs onSelectAllClick. The bar is 64dp tall, with the status bar inset added
 * on top.
 */
@Composable
private fun GroupDetailContent(
    bookCount: Int,
    isAllSelected: Boolean,
    onCancelSelectionClick: () -> Unit,
    onSelectAllClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .statusBarsPadding()
            .padding(horizontal = 16.dp)
    ) {
        Icon(
            painter = painterResource(DrawableIds.closeIcon),
            contentDescription = stringResource(ResIdsString.close),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clickable(onClick = onCancelSelectionClick)
                .padding(4.dp),
            tint = colorResource(DimenIds.textPrimary)
        )
        Text(
            text = stringResource(ResIdsString.selectedCount, bookCount),
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(DimenIds.textPrimary),
            fontSize = 14.sp
        )
        // The label only reflects isAllSelected. The caller's onSelectAllClick decides whether the
        // tap selects or deselects.
        Text(
            text = if (isAllSelected) {
                stringResource(ResIdsString.deselectAll)
            } else {
                stringResource(ResIdsString.selectAll)
            },
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable { onSelectAllClick() },
            color = colorResource(DimenIds.accent),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Full-page view of a single group. showBottom chooses whether the group is looked up in
 * personalGroups or borrowedGroups. onNavigateBack receives a book id from the group, or null if
 * none is known. onBookClick fires for a tap outside selection mode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupDetailPage(
    groupId: String,
    groupTitle: String,
    model: BookshelfViewModel,
    showBottom: Boolean,
    onNavigateBack: (Int?) -> Unit,
    onBookClick: (BookshelfEntry2) -> Unit
) {
    val bottomGroups by model.personalGroups.collectAsState()
    val groups by model.borrowedGroups.collectAsState()
    val isSelectionMode by model.isSelectionMode.collectAsState()
    val selectedKeys by model.selectedIds.collectAsState()
    val showRenameDialog by model.showRenameDialog.collectAsState()
    // Holds the first book id seen in the group. This lets the page find the group again if its
    // key no longer matches, and gives navigation back a fallback id.
    var lastBookId by remember { mutableStateOf<Int?>(null) }
    val groupList = if (showBottom) bottomGroups else groups

    // Recomputed whenever the key, the list or lastBookId changes. The first time the group is
    // found, its first book's id is stored. That write changes a remember key, so the block runs
    // once more, and then lastBookId is non-null and no further write happens.
    val currentGroup = remember(groupId, groupList, lastBookId) {
        val found = groupList.firstOrNull { it.key == groupId }
        if (found != null && lastBookId == null) {
            lastBookId = found.books.firstOrNull()?.id
        }
        if (found == null && lastBookId != null) {
            // The group key may have changed; follow the group that now holds the remembered book.
            val moved = groupList.firstOrNull { group -> group.books.any { it.id == lastBookId } }
            // The moved group is adopted only if its title is non-empty. Otherwise found is
            // returned, which is null on this path.
            if (moved != null && moved.title.length > 0) moved else found
        } else {
            found
        }
    }

    // Prefers the current group's first book id and falls back to lastBookId. After the group
    // disappears, the remembered id is still reported.
    val navigateBackToBookshelf: () -> Unit = {
        onNavigateBack(currentGroup?.books?.firstOrNull()?.id ?: lastBookId)
    }

    // The two handlers take opposite enabled flags, so exactly one is active. In selection mode,
    // back leaves selection mode. Otherwise it leaves the page.
    BackHandler(isSelectionMode) { model.exitSelectionMode() }
    BackHandler(!isSelectionMode) { navigateBackToBookshelf() }

    // The page closes itself once the group can no longer be resolved, even through the remembered
    // book. An empty group list does not trigger this.
    LaunchedEffect(currentGroup, groupList) {
        if (currentGroup == null && groupList.isNotEmpty()) {
            navigateBackToBookshelf()
        }
    }

    // Every book of the group is shown as its own single-book entry.
    val bookEntries = remember(currentGroup) {
        // Each entry holds exactly one book, so every callback below can take books.firstOrNull()
        // as that entry's book. The entry key is book.key appended to a StringCipher.decrypt
        // result.
        val entries = currentGroup?.books?.map { book ->
            ShelfGroup(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + book.key, "", listOf(book), false)
        } ?: emptyList()
        Log.d(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + entries.size
        )
        entries
    }

    Scaffold(
        topBar = {
            if (isSelectionMode) {
                // The flattened list is this group's books only. Selection counts and select-all
                // therefore ignore keys selected elsewhere.
                val allBooks = remember(bookEntries) { bookEntries.flatMap { it.books } }
                val allKeys = remember(allBooks) { allBooks.map { it.key } }
                // Counts only the selected keys that belong to this group.
                val selectedCount = selectedKeys.count { key -> allBooks.any { it.key == key } }
                // Requires at least one book, so an empty group is never "all selected". For
                // example, with 3 books and all 3 of their keys selected, the result is true, and
                // a tap calls deselectBooks on those 3 keys.
                val isAllSelected = allBooks.size > 0 && selectedCount == allBooks.size
                GroupDetailContent(
                    selectedKeys.size,
                    isAllSelected,
                    { model.exitSelectionMode() },
                    {
                        if (isAllSelected) {
                            model.deselectBooks(allKeys)
                        } else {
                            model.selectBooks(allKeys)
                        }
                    }
                )
            } else {
                TopAppBar(
                    title = {
                        Text(
                            text = currentGroup?.title ?: groupTitle,
                            color = colorResource(DimenIds.textPrimary),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = navigateBackToBookshelf) {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    actions = {
                        IconButton(onClick = {
                            if (currentGroup != null) {
                                // Rename is offered only for a resolved group. When currentGroup
                                // is null, the button does nothing.
                                model.startRenameGroup(currentGroup)
                            }
                        }) {
                            Icon(
                                Icons.Filled.Edit,
                                contentDescription = null
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
                )
            }
        },
        bottomBar = {
            if (isSelectionMode) {
                // The action bar is shown only while selection is active and spans the full width.
                SelectionActionBar(model, Modifier.fillMaxWidth(), true)
            }
        },
        containerColor = colorResource(DimenIds.background)
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // An empty-group message replaces the list when the group has no books or has not been
            // resolved.
            if (bookEntries.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(ResIdsString.emptyGroup),
                        color = colorResource(DimenIds.textSecondary),
                        fontSize = 14.sp
                    )
                }
            } else {
                // The three callbacks differ by mode. The first toggles selection in selection
                // mode and opens the book otherwise. The second enters selection mode and selects
                // the entry's book only when not already selecting. The third always toggles.
                BookGroupsContent(
                    bookEntries,
                    model,
                    true,
                    isSelectionMode,
                    selectedKeys,
                    showBottom,
                    { entry ->
                        if (isSelectionMode) {
                            entry.books.firstOrNull()?.let { model.toggleBookSelection(it.key) }
                        } else {
                            entry.books.firstOrNull()?.let { onBookClick(it) }
                        }
                    },
                    { entry ->
                        if (!isSelectionMode) {
                            model.enterSelectionMode()
                            entry.books.firstOrNull()?.let { model.toggleBookSelection(it.key) }
                        }
                    },
                    { entry ->
                        entry.books.firstOrNull()?.let { model.toggleBookSelection(it.key) }
                    }
                )
            }
        }
    }

    // Each dialog below is composed only while its model flag is true. Closing one means the model
    // clearing that flag.
    if (showRenameDialog) {
        RenameGroupDialog(model)
    }
    val showGroupActionDialog by model.showDeleteDialog.collectAsState()
    if (showGroupActionDialog) {
        // showBottom is passed on, so the dialog knows which of the two group lists this page is
        // showing.
        ShowBookDialog(model, showBottom)
    }
    val showConfirmActionDialog by model.showMoveDialog.collectAsState()
    if (showConfirmActionDialog) {
        GroupSelectorDialog(model)
    }
}

/**
 * Dialog that edits the pending group name held in model.renameInput. The dialog keeps its own
 * TextFieldValue for cursor state and mirrors every accepted change into the model. Cancel and
 * outside taps call dismissRenameDialog, and the confirm button calls confirmRenameGroup.
 */
@Composable
fun RenameGroupDialog(
    model: BookshelfViewModel
) {
    val renameInput by model.renameInput.collectAsState()
    val focusRequester = remember { FocusRequester() }
    // Seeded once from the model with the cursor at the end. Later changes to renameInput from
    // elsewhere are not copied back into this local value.
    var input by remember {
        mutableStateOf(TextFieldValue(renameInput, TextRange(renameInput.length)))
    }
    // Keyed on Unit, so focus is requested only when the dialog first enters composition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Dialog(onDismissRequest = { model.dismissRenameDialog() }) {
        Surface(
            modifier = Modifier.width(312.dp),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(DimenIds.background),
            tonalElevation = 6.dp
        ) {
            Column(
                modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(ResIdsString.renameGroup),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(DimenIds.textPrimary),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(12.dp))
                val selectionColors = TextSelectionColors(
                    handleColor = colorResource(DimenIds.accent),
                    backgroundColor = colorResource(DimenIds.accent).copy(alpha = 0.4f)
                )
                CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
                    OutlinedTextField(
                        value = input,
                        onValueChange = { value ->
                            // Group names are limited to 20 characters.
                            if (value.text.length <= 20) {
                                input = value
                                model.updateRenameInput(value.text)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        textStyle = TextStyle(
                            color = colorResource(DimenIds.textPrimary),
                            fontSize = 15.sp
                        ),
                        placeholder = {
                            Text(stringResource(ResIdsString.renameGroup), fontSize = 15.sp)
                        },
                        trailingIcon = {
                            if (input.text.length > 0) {
                                // The clear button appears only when there is text. It resets both
                                // the local field and the model so the two stay in step.
                                IconButton(
                                    onClick = {
                                        input = TextFieldValue("")
                                        model.updateRenameInput("")
                                    },
                                    modifier = Modifier.size(20.dp)
                                ) {
                                    Icon(Icons.Filled.Clear, contentDescription = null)
                                }
                            }
                        },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            cursorColor = colorResource(DimenIds.accent),
                            selectionColors = selectionColors,
                            focusedBorderColor = colorResource(DimenIds.borderFocused)
                        )
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    TextButton(onClick = { model.dismissRenameDialog() }) {
                        Text(stringResource(android.R.string.cancel))
                    }
                    // Enabled only when the model's input is non-blank after trimming. A name of
                    // just spaces cannot be confirmed.
                    TextButton(
                        onClick = { model.confirmRenameGroup() },
                        enabled = renameInput.trim().length > 0
                    ) {
                        Text(
                            stringResource(ResIdsString.confirm),
                            color = if (renameInput.trim().length > 0) {
                                colorResource(DimenIds.accent)
                            } else {
                                colorResource(DimenIds.textSecondary)
                            },
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }
}
