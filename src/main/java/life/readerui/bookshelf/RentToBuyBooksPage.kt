/*
 * Renders the rent-to-buy tab of the bookshelf: subscription entries and shelf-group folders from
 * BookshelfViewModel, shown as a grid or a list, with a purchase button pinned at the bottom. The
 * page collects the model's flows, chooses a loading, empty or content state, and builds click
 * lambdas that the grid and the list share. Subscription entries open SubscribeBooksActivity. A
 * folder click goes through handleBookAction, which finds the matching subscription, checks
 * connectivity and asks SubscriptionUtils for a RentToBuyBookAction. It then opens the book, shows
 * a toast, shows the expired dialog or hands off to handleBookOpenResult. In selection mode,
 * folder taps and long presses only change the model's selected ids, using the localFileName of
 * each folder's first book.
 */
package life.readerui.bookshelf

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.model.SubscribeInfo
import co.pririno.reader.R as ReaderR
import life.readerui.R
import life.readerui.StringCipher
import life.tti.readerui.activity.SubscribeBooksActivity

/**
 * Entry composable for the tab. onPurchaseClick is used by both the bottom button and the expired
 * dialog's purchase action, and openBook is reached only from the folder-click path.
 */
@Composable
fun RentToBuyBooksPage(
    model: BookshelfViewModel,
    onPurchaseClick: () -> Unit,
    onBookDeleteCommit: () -> Unit,
    openBook: (book: BookshelfEntry2) -> Unit
) {
    // rentFolders and shelfGroups both collect rentToBuyGroups. The first feeds the grid or list,
    // and the second is passed to handleBookAction for the shelf-wide book lookup.
    val rentFolders by model.rentToBuyGroups.collectAsState()
    val shelfGroups by model.rentToBuyGroups.collectAsState()
    // rentToBuyBooks and subscribeBooks both collect subscriptions. One is displayed, and the
    // other is searched for a folder book's subscription record.
    val rentToBuyBooks by model.subscriptions.collectAsState()
    val subscribeBooks by model.subscriptions.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val isInitialLoading by model.isLocalBooksLoading.collectAsState()
    val isSelectMode by model.isSelectionMode.collectAsState()
    val isGridLayout by model.isGridView.collectAsState()
    val selectedBookKeys by model.selectedIds.collectAsState()
    val context = LocalContext.current

    // Drives the expired-subscription dialog. The SHOW_EXPIRED_DIALOG action sets it to true, and
    // either dialog callback clears it. It is held with remember, so it lasts only while this
    // composable stays in the composition.
    val expiredBookAlertOptionState = remember {
        mutableStateOf(false)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // isLocalBooksLoading is checked before isLoading. The initial load shows the bare
        // indicator and hides the purchase button, while a later load shows a centred indicator
        // and keeps the button.
        if (isInitialLoading) {
            LoadingIndicator()
        } else if (isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingIndicator()
            }
        } else if (rentToBuyBooks.isEmpty() && rentFolders.isEmpty()) {
            // Shown only when both lists are empty, so a single subscription or folder is enough
            // to show content. Its click lambda does nothing.
            EmptyBookPlaceholder(stringResource(R.string.rent_to_buy_empty), false) {}
        } else {
            // Subscription entries skip the action logic and launch SubscribeBooksActivity with
            // the entry's folder. Cells and rows disable this click in selection mode.
            val onBookClick = { book: SubscribeInfo ->
                SubscribeBooksActivity.launch(context, book.folder)
            }
            // Captures isSelectMode and both lists from the current composition, so a tap acts on
            // the values of the latest recomposition.
            val onFolderClick = { folder: ShelfGroup ->
                handleBookAction(
                    model = model,
                    context = context,
                    openBook = openBook,
                    shelfGroups = shelfGroups,
                    subscribeBooks = subscribeBooks,
                    isSelectMode = isSelectMode,
                    expiredBookAlertOptionState = expiredBookAlertOptionState,
                    folder = folder
                )
            }
            // A long press enters selection mode and selects the folder's first book. It does
            // nothing if selection mode is already on.
            val onFolderLongClick = { folder: ShelfGroup ->
                enterSelectModeWithFirstBook(model, isSelectMode, folder)
            }
            // A select-dot tap toggles only the folder's first book, in any mode.
            val onFolderSelect = { folder: ShelfGroup ->
                selectFirstBook(model, folder)
            }
            if (isGridLayout) {
                RentToBuyContentsGrid(
                    books = rentToBuyBooks,
                    folders = rentFolders,
                    model = model,
                    isSelectMode = isSelectMode,
                    selectedBookKeys = selectedBookKeys,
                    onBookClick = onBookClick,
                    onFolderClick = onFolderClick,
                    onFolderLongClick = onFolderLongClick,
                    onFolderSelect = onFolderSelect,
                )
            } else {
                RentToBuyContentsList(
                    books = rentToBuyBooks,
                    folders = rentFolders,
                    isSelectMode = isSelectMode,
                    selectedBookKeys = selectedBookKeys,
                    onBookClick = onBookClick,
                    onFolderClick = onFolderClick,
                    onFolderLongClick = onFolderLongClick,
                    onFolderSelect = onFolderSelect,
                )
            }
        }

        // The button is drawn over the content, so the grid and list keep 88dp of bottom padding
        // free for it: the 44dp height plus 20dp padding on each side is 84dp.
        if (!isSelectMode && !isInitialLoading) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                RentToBuyActionButton(onClick = onPurchaseClick)
            }
        }
        // The dialog is composed only while the flag is true. Both callbacks clear the flag, so
        // dismissing or choosing purchase removes the dialog on the next recomposition.
        if (expiredBookAlertOptionState.value) {
            val hideAlert = remember {
                { expiredBookAlertOptionState.value = false }
            }
            // Keyed on onPurchaseClick, so a new callback from the caller replaces the remembered
            // lambda instead of an earlier one being invoked.
            val closeAndOpenPurchase = remember(onPurchaseClick) {
                {
                    // The flag is cleared before onPurchaseClick runs, so the dialog is gone on
                    // the next recomposition whatever the purchase callback does.
                    expiredBookAlertOptionState.value = false
                    onPurchaseClick()
                }
            }
            // ShowDialog receives the dismiss lambda first and the close-and-purchase lambda
            // second.
            ShowDialog(hideAlert, closeAndOpenPurchase)
        }
    }
}

/**
 * Grid layout: subscription cells come first, then folder cards, all in one LazyVerticalGrid.
 */
@Composable
private fun RentToBuyContentsGrid(
    books: List<SubscribeInfo>,
    folders: List<ShelfGroup>,
    model: BookshelfViewModel,
    isSelectMode: Boolean,
    selectedBookKeys: Set<String>,
    onBookClick: (book: SubscribeInfo) -> Unit,
    onFolderClick: (folder: ShelfGroup) -> Unit,
    onFolderLongClick: (folder: ShelfGroup) -> Unit,
    onFolderSelect: (folder: ShelfGroup) -> Unit
) {
    // Three fixed columns on narrow screens, adaptive columns on wider ones
    val columns = if (LocalConfiguration.current.screenWidthDp < 600) {
        GridCells.Fixed(3)
    } else {
        // At 800dp wide, 760dp remain after the 20dp side padding. Adaptive(92dp) with 28dp
        // spacing then fits (760 + 28) / (92 + 28) = 6 columns.
        GridCells.Adaptive(92.dp)
    }
    LazyVerticalGrid(
        columns = columns,
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ReaderR.color.background)),
        contentPadding = PaddingValues(
            start = 20.dp,
            top = 0.dp,
            end = 20.dp,
            bottom = 88.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(28.dp),
        verticalArrangement = Arrangement.spacedBy(26.dp),
    ) {
        // Keys must be unique across both item blocks because they share one grid. A subscription
        // with dataId 12 and orderNum 3 gets the key "12_3", and folders use their own key.
        items(
            books,
            key = { subscribeKey(it) },
        ) { book ->
            RentToBuyBookCell(
                book = book,
                enabled = !isSelectMode,
                onClick = { onBookClick(book) },
            )
        }
        // A folder card counts as selected when any of its books has a localFileName in
        // selectedBookKeys. The select dot appears only in selection mode.
        items(
            folders,
            key = { folderKey(it) },
        ) { folder ->
            BookGroupCard(
                group = folder,
                isSelected = folder.books.any { it.localFileName in selectedBookKeys },
                onClick = { onFolderClick(folder) },
                onSelectAllClick = { onFolderLongClick(folder) },
                onSelectDotToggle = { onFolderSelect(folder) },
                showSelectDot = isSelectMode,
            )
        }
    }
}

/**
 * Joins dataId and orderNum with an underscore, so two entries with the same dataId stay distinct
 * when their orderNum differs.
 */
private fun subscribeKey(book: SubscribeInfo): Any {
    return book.dataId.toString() + "_" + book.orderNum
}

private fun folderKey(folder: ShelfGroup): Any {
    return folder.key
}

/**
 * List layout in the same order as the grid, subscriptions then folders. Items are addressed by
 * index without keys, and each callback reads folders[index] when it is invoked.
 */
@Composable
private fun RentToBuyContentsList(
    books: List<SubscribeInfo>,
    folders: List<ShelfGroup>,
    isSelectMode: Boolean,
    selectedBookKeys: Set<String>,
    onBookClick: (book: SubscribeInfo) -> Unit,
    onFolderClick: (folder: ShelfGroup) -> Unit,
    onFolderLongClick: (folder: ShelfGroup) -> Unit,
    onFolderSelect: (folder: ShelfGroup) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ReaderR.color.background)),
        contentPadding = PaddingValues(bottom = 88.dp),
    ) {
        // Each row is disabled in selection mode, matching the grid cells.
        items(books.size) { index ->
            RentToBuyBookRow(
                book = books[index],
                enabled = !isSelectMode,
                onClick = { onBookClick(books[index]) },
            )
        }
        // Rows show the category menu in selection mode and use the same any-book selection rule
        // as the grid.
        items(folders.size) { index ->
            BookGroupListItem(
                group = folders[index],
                showCategoryMenu = isSelectMode,
                isItemSelected = folders[index].books.any { it.localFileName in selectedBookKeys },
                onClick = { onFolderClick(folders[index]) },
                onLongClick = { onFolderLongClick(folders[index]) },
            )
        }
    }
}

/**
 * Grid cell for a subscription entry. Its image, content description and title all come from
 * book.folder's resources.
 */
@Composable
internal fun RentToBuyBookCell(
    book: SubscribeInfo,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val folder = book.folder
    // The full-width Box centres a column capped at 92dp inside the cell, so wide cells keep the
    // cover at that size.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 92.dp)
                .clickable(enabled = enabled, onClick = onClick),
        ) {
            // aspectRatio is width over height, so a 92dp-wide cover is 92 / 0.6764706 ≈ 136dp
            // tall. The border and the clip use the same 8dp shape, so the outline follows the
            // rounded corners.
            Image(
                painter = painterResource(folder.iconRes),
                contentDescription = stringResource(folder.titleRes),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.6764706f)
                    .border(0.2.dp, colorResource(ReaderR.color.cover_border), RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(folder.titleRes),
                color = colorResource(ReaderR.color.text_primary),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * List row for a subscription entry, using the same folder resources as the grid cell.
 */
@Composable
internal fun RentToBuyBookRow(
    book: SubscribeInfo,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val folder = book.folder
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(ReaderR.color.background))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The cover has a fixed size of 60 by 85dp. Crop fills it whatever the drawable's own
        // proportions are.
        Image(
            painter = painterResource(folder.iconRes),
            contentDescription = stringResource(folder.titleRes),
            modifier = Modifier
                .width(60.dp)
                .height(85.dp)
                .border(0.2.dp, colorResource(ReaderR.color.cover_border), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
        // weight(1f) lets the title take the width left after the cover and the 12dp gap. It is
        // ellipsized after two lines.
        Text(
            text = stringResource(folder.titleRes),
            modifier = Modifier.weight(1f),
            color = colorResource(ReaderR.color.text_primary),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/**
 * Pill-shaped purchase button. The 50dp corner radius is more than half the 44dp height, so both
 * ends are fully rounded. A caller's modifier is applied before the fixed size.
 */
@Composable
fun RentToBuyActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .width(200.dp)
            .height(44.dp)
            .clickable(onClick = onClick)
            .background(colorResource(ReaderR.color.button_background), RoundedCornerShape(50.dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.rent_to_buy_purchase),
            color = colorResource(ReaderR.color.button_text),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Returns true only when there is an active network that reports a wifi, cellular, ethernet or
 * bluetooth transport. Any null along the way gives false, as does a system service that is not a
 * ConnectivityManager.
 */
private fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(StringCipher.transform(byteArrayOf(), byteArrayOf())) as? ConnectivityManager ?: return false
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
}

/**
 * Handles a tap on a folder card or row by acting only on the folder's first book. An empty folder
 * does nothing.
 */
private fun handleBookAction(
    model: BookshelfViewModel,
    context: Context,
    openBook: (book: BookshelfEntry2) -> Unit,
    shelfGroups: List<ShelfGroup>,
    subscribeBooks: List<SubscribeInfo>,
    isSelectMode: Boolean,
    expiredBookAlertOptionState: MutableState<Boolean>,
    folder: ShelfGroup
) {
    val book = folder.books.firstOrNull()
    if (book != null) {
        // In selection mode the tap only toggles the first book's selection and opens nothing.
        if (!isSelectMode) {
            // Subscription record that belongs to this book, if any
            val target = subscribeBooks.firstOrNull { it.dataId == book.lineSpacing }
            // target is null when no subscription's dataId equals the book's lineSpacing. It is
            // passed as is to isSubscriptionActive together with the current time in milliseconds.
            val subscriptionActive = SubscriptionUtils.isSubscriptionActive(target, System.currentTimeMillis())
            val networkAvailable = isNetworkAvailable(context)
            // The action depends on four flags, in this order: subscription active, book.starred,
            // network available and book.hidden.
            val action = SubscriptionUtils.resolveRentToBuyAction(
                subscriptionActive,
                book.starred,
                networkAvailable,
                book.hidden
            )
            // The debug message joins StringCipher.transform segments with the book id,
            // lineSpacing, starred, hidden, whether a subscription was found, the active flag, the
            // network flag and the chosen action.
            Log.d(
                StringCipher.transform(byteArrayOf(), byteArrayOf()),
                StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.id +
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.lineSpacing +
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.starred +
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.hidden +
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) + (target != null) +
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) + subscriptionActive +
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) + networkAvailable +
                        StringCipher.transform(byteArrayOf(), byteArrayOf()) + action
            )
            when (action) {
                // Opens the tapped book as it appears in the folder, without the shelf-wide lookup
                // that handleBookOpenResult does.
                RentToBuyBookAction.OPEN_SUBSCRIPTION -> openBook(book)
                RentToBuyBookAction.SHOW_OFFLINE_MESSAGE -> Toast.makeText(
                    context,
                    context.getString(ReaderR.string.network_unavailable),
                    Toast.LENGTH_LONG,
                ).show()

                // Both purchased actions go through handleBookOpenResult. They differ only in
                // whether the expired toast is shown first.
                RentToBuyBookAction.OPEN_PURCHASED_SILENTLY -> handleBookOpenResult(
                    context,
                    model,
                    book,
                    openBook,
                    shelfGroups,
                    false,
                )

                // Only sets the flag; the page composes ShowDialog on its next recomposition.
                RentToBuyBookAction.SHOW_EXPIRED_DIALOG -> expiredBookAlertOptionState.value = true
                RentToBuyBookAction.OPEN_PURCHASED_WITH_EXPIRED_NOTICE -> handleBookOpenResult(
                    context,
                    model,
                    book,
                    openBook,
                    shelfGroups,
                    true,
                )
            }
        } else {
            model.toggleBookSelection(book.localFileName)
        }
    }
}

/**
 * Opens or prepares a book after a rent-to-buy tap, preferring the entry found in shelfGroups over
 * the tapped one.
 */
private fun handleBookOpenResult(
    context: Context,
    model: BookshelfViewModel,
    book: BookshelfEntry2,
    openBook: (book: BookshelfEntry2) -> Unit,
    shelfGroups: List<ShelfGroup>,
    showExpiredNotice: Boolean
) {
    // The notice is shown before the lookup, so it appears on all three paths below.
    if (showExpiredNotice) {
        Toast.makeText(context, context.getString(R.string.rent_to_buy_expired_notice), Toast.LENGTH_SHORT).show()
    }
    // Look for the same book among all shelf groups
    val updatedBook = shelfGroups.asSequence()
        .flatMap { it.books.asSequence() }
        .firstOrNull { it.id == book.id && it.title == StringCipher.transform(byteArrayOf(), byteArrayOf()) }
    // With no match, this resets progress, records the tapped book's id and reloads the tab. A
    // hidden match opens at once, and any other match is prepared for opening.
    if (updatedBook == null) {
        model.setDownloadProgress(0)
        model.setOpeningBookId(book.id)
        model.reloadCurrentTab()
    } else if (updatedBook.hidden) {
        // Opens the hidden match directly, leaving download progress and the opening id unchanged.
        openBook(updatedBook)
    } else {
        // Progress is reset to 0 before the cover update and prepareBook, as in the no-match
        // branch.
        model.setDownloadProgress(0)
        // The cover is updated only when coverUrl is non-empty, and that URL is passed as both of
        // the first two arguments.
        if (updatedBook.coverUrl.isNotEmpty()) {
            model.updateCover(updatedBook.coverUrl, updatedBook.coverUrl, true)
        }
        // The opening id is recorded before prepareBook is called.
        model.setOpeningBookId(updatedBook.id)
        model.prepareBook(updatedBook)
    }
}

/**
 * Long-press handler. When selection mode is off, it enters selection mode first and then toggles
 * the folder's first book.
 */
private fun enterSelectModeWithFirstBook(
    model: BookshelfViewModel,
    isSelectMode: Boolean,
    folder: ShelfGroup
) {
    if (!isSelectMode) {
        model.enterSelectionMode()
        folder.books.firstOrNull()?.let { model.toggleBookSelection(it.localFileName) }
    }
}

/**
 * Toggles the folder's first book on every call, so tapping the same folder's dot twice calls the
 * toggle twice with the same localFileName.
 */
private fun selectFirstBook(model: BookshelfViewModel, folder: ShelfGroup) {
    folder.books.firstOrNull()?.let { model.toggleBookSelection(it.localFileName) }
}
