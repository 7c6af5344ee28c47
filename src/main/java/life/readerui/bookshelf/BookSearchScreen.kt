/*
 * Builds the book search screen in Compose: a search bar, a pair of bookshelf/store tabs, and a
 * body that shows either the search history or the results for the chosen tab. BookSearchScreen
 * collects every flow of BookSearchViewModel as state and sends each user action back to the
 * model. The model's search type decides which path runs. In the bookshelf tab a search starts on
 * every keystroke, while in the store tab it starts only when the keyboard's search key is
 * pressed. The private composables below only render what they are given and report clicks through
 * callbacks; only BookSearchScreen calls the model.
 */
package life.readerui.bookshelf

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.tti.readerui.activity.BookDetailActivity
import life.readerui.ByteTransforms
import life.readerui.DrawableIds2
import life.readerui.StringRes

/**
 * Root of the screen. onBack is wired to the cancel text, and onBookClick only to bookshelf
 * results, while a store result opens BookDetailActivity directly with the context taken from
 * LocalContext.
 */
@Composable
fun BookSearchScreen(
    model: BookSearchViewModel,
    onBack: () -> Unit,
    onBookClick: (BookshelfEntry2) -> Unit
) {
    // Only searchText and searchType are unwrapped with delegates, because the callbacks below
    // compare against them. The other states are kept as State objects and read through the cast
    // helpers further down.
    val searchText by model.searchText.collectAsState()
    val searchType by model.searchType.collectAsState()
    // Reading these State values inside composition subscribes this function, so any new emission
    // from the model recomposes the screen.
    val loadingState = model.isLoading.collectAsState()
    val bookshelfState = model.bookshelfResults.collectAsState()
    val storeState = model.storeResults.collectAsState()
    val countState = model.totalCount.collectAsState()
    val searchedState = model.hasSearched.collectAsState()
    val historyState = model.searchHistory.collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the same requester stays attached to the text field across recompositions.
    val focusRequester = remember { FocusRequester() }
    val context: Context = LocalContext.current

    // Keyed on Unit, so it runs once when the screen enters composition. Effects run after the
    // first composition has been applied, by which point the text field's focusRequester modifier
    // is attached and the request can take effect.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(DimenIds.page_background))
    ) {
        // Every text change is stored in the model first. searchText is the value from the current
        // composition, so the callbacks below see the type and text as of the last recomposition.
        SearchBar(
            searchText = searchText,
            onSearchTextChange = {
                model.updateSearchText(it)
                if (searchType == BookSearchViewModel.SearchType.BOOKSHELF) {
                    // Bookshelf search runs live on each edit. For example, typing "ab" calls
                    // search("a", false) and then search("ab", false), while the store tab waits
                    // for the submit action.
                    model.search(it, false)
                }
            },
            onSearchSubmit = {
                model.search(searchText, true)
                keyboardController?.hide()
            },
            onSearchClear = {
                model.updateSearchText("")
                if (searchType == BookSearchViewModel.SearchType.STORE) {
                    // Clearing only wipes the store results. Bookshelf results are left in the
                    // model, but with empty text the body shows history instead, so they are not
                    // displayed.
                    model.clearStoreResults()
                }
            },
            onBack = onBack,
            focusRequester = focusRequester
        )

        // Switching tabs re-runs the current query in the new mode only when the model's
        // shouldSearch accepts the text. The search call here passes a single argument.
        SearchTypeTabs(
            type = searchType,
            onSelect = {
                model.selectSearchType(it)
                if (model.shouldSearch(searchText)) {
                    // This call hands the existing text to search, and whatever happens for the
                    // omitted second parameter is decided by the model.
                    model.search(searchText)
                }
            }
        )

        // The body fills the space left under the bar and tabs.
        Box(modifier = Modifier.fillMaxSize()) {
            // Empty text shows the history. Any text shows the results for the current tab.
            if (!searchText.isNotEmpty()) {
                // With empty text and no history entries, nothing is drawn, leaving a blank page.
                if (getSearchHistory(historyState).isNotEmpty()) {
                    // Tapping a history entry puts it in the field and searches it at once,
                    // whichever tab is active. SearchBar's LaunchedEffect then moves the cursor to
                    // the end of the new text.
                    SearchHistory(
                        list = getSearchHistory(historyState),
                        onSearchHistoryClick = {
                            model.updateSearchText(it)
                            model.search(it, false)
                        },
                        onSearchHistoryDelete = { model.onSearchHistoryDelete(it) },
                        onClearHistory = { model.onClearHistory() }
                    )
                }
            } else {
                when (searchType) {
                    // Bookshelf results get the query text as well as the list.
                    BookSearchViewModel.SearchType.BOOKSHELF -> {
                        BookshelfSearchResults(
                            list = getBookshelfResults(bookshelfState),
                            searchText = searchText,
                            onItemClick = { onBookClick(it) }
                        )
                    }

                    // Store results need loading, searched and paging flags, because that search
                    // is asynchronous and paged.
                    BookSearchViewModel.SearchType.STORE -> {
                        // hasMore is read as a function call on the model, not from a collected
                        // state, so it is only re-read when another state change recomposes the
                        // screen.
                        StoreSearchResults(
                            list = getStoreResults(storeState),
                            count = getResultCount(countState),
                            isLoading = isLoading(loadingState),
                            hasSearched = isResultsVisible(searchedState),
                            hasMore = model.hasMore(),
                            onItemClick = { entry ->
                                BookDetailActivity.launcher.start(context, entry.position)
                            },
                            onRetry = { model.loadMore(searchText) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Each helper reads the current value of a collected State and casts it to the expected type. A
 * value of any other type throws ClassCastException at this point.
 */
private fun isLoading(state: State<*>): Boolean {
    return state.value as Boolean
}

private fun isResultsVisible(state: State<*>): Boolean {
    return state.value as Boolean
}

private fun getResultCount(state: State<*>): Int {
    // Going through Number makes the count work whether the flow emits an Int or another numeric
    // type.
    return (state.value as Number).toInt()
}

private fun getStoreResults(state: State<*>): List<BookshelfEntry> {
    // The list casts are unchecked because of erasure. Only List itself is checked here, and the
    // element type is trusted until an element is used.
    return state.value as List<BookshelfEntry>
}

private fun getBookshelfResults(state: State<*>): List<BookshelfEntry2> {
    return state.value as List<BookshelfEntry2>
}

private fun getSearchHistory(state: State<*>): List<String> {
    return state.value as List<String>
}

// ===== 搜索栏 =====

@Composable
private fun SearchBar(
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    onSearchSubmit: () -> Unit,
    onSearchClear: () -> Unit,
    onBack: () -> Unit,
    focusRequester: FocusRequester
) {
    // The field keeps its own TextFieldValue so that the cursor and selection survive
    // recomposition. It starts with the cursor after the last character, so "abc" gives
    // TextRange(3).
    var textFieldValue by remember {
        mutableStateOf(TextFieldValue(searchText, TextRange(searchText.length)))
    }

    // Syncs the field when the text changes from outside, such as after a history tap or a clear.
    LaunchedEffect(searchText) {
        // Edits typed by the user already match searchText, so they are skipped. Without this
        // check, each keystroke would reset the selection to the end.
        if (textFieldValue.text != searchText) {
            textFieldValue = TextFieldValue(searchText, TextRange(searchText.length))
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 13.dp, end = 12.dp, bottom = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The rounded pill takes all the width left over after the cancel text.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(36.dp)
                .background(colorResource(DimenIds.search_bar_background), RoundedCornerShape(24.dp))
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 搜索图标
            Icon(
                painter = painterResource(DrawableIds2.search_icon),
                contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                modifier = Modifier.size(20.dp),
                tint = colorResource(DimenIds.text_secondary)
            )

            // This is the gap between the magnifier icon and the text field.
            Spacer(Modifier.width(6.dp))

            // 搜索输入框
            CompositionLocalProvider(
                LocalTextSelectionColors provides TextSelectionColors(
                    handleColor = colorResource(DimenIds.accent),
                    backgroundColor = colorResource(DimenIds.accent).copy(alpha = 0.4f)
                )
            ) {
                // The selection handle and highlight colours provided above apply only inside this
                // field.
                BasicTextField(
                    value = textFieldValue,
                    onValueChange = { newValue ->
                        textFieldValue = newValue
                        if (searchText != newValue.text) {
                            // Changes that only move the cursor or selection keep the same text
                            // and are not forwarded, so they never trigger a search.
                            onSearchTextChange(newValue.text)
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = colorResource(DimenIds.text_primary),
                        fontSize = 15.sp
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { onSearchSubmit() }),
                    singleLine = true,
                    cursorBrush = SolidColor(colorResource(DimenIds.accent)),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The decoration only centres the field vertically and adds no
                            // placeholder.
                            innerTextField()
                        }
                    }
                )
            }

            // 清除按钮
            if (searchText.isNotEmpty()) {
                // The clear button appears only while there is text. It calls the screen's clear
                // handler and does not touch textFieldValue; the field empties through the
                // LaunchedEffect once searchText changes.
                IconButton(onClick = onSearchClear, modifier = Modifier.size(20.dp)) {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = null
                    )
                }
            }
        }

        // 分隔
        Spacer(Modifier.width(10.dp))

        // 取消按钮
        Text(
            text = stringResource(StringRes.cancel),
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onBack
            ),
            color = colorResource(DimenIds.text_primary),
            fontSize = 15.sp
        )
    }
}

// ===== 搜索历史 =====

@Composable
private fun SearchHistory(
    list: List<String>,
    onSearchHistoryClick: (String) -> Unit,
    onSearchHistoryDelete: (String) -> Unit,
    onClearHistory: () -> Unit
) {
    // The history list fills the body with side padding and its own page background.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 5.dp
            )
            .background(colorResource(DimenIds.page_background))
    ) {
        // The header puts the history title on the left and the clear-all action on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(StringRes.search_history),
                color = colorResource(DimenIds.text_secondary),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // Clear-all has no ripple because indication is null, and it delegates entirely to the
            // model's onClearHistory.
            Text(
                text = stringResource(StringRes.clear_history),
                color = colorResource(DimenIds.accent),
                fontSize = 14.sp,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClearHistory
                )
            )
        }

        // The lazy list fills the space under the header. Its rows are added by a helper that
        // takes the LazyListScope as a parameter.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(DimenIds.page_background))
        ) {
            addSearchHistoryItems(
                list = list,
                onSearchHistoryClick = onSearchHistoryClick,
                onSearchHistoryDelete = onSearchHistoryDelete,
                scope = this
            )
        }
    }
}

/**
 * Adds one row per history string to the given lazy scope. A row click passes the string to a
 * search, and a delete click removes it. Duplicate strings become separate rows.
 */
private fun addSearchHistoryItems(
    list: List<String>,
    onSearchHistoryClick: (String) -> Unit,
    onSearchHistoryDelete: (String) -> Unit,
    scope: LazyListScope
) {
    scope.items(list) { text ->
        SearchHistoryItem(
            text = text,
            onClick = onSearchHistoryClick,
            onDelete = onSearchHistoryDelete
        )
    }
}

// ===== 搜索类型切换 =====

@Composable
private fun SearchTypeTabs(
    type: BookSearchViewModel.SearchType,
    onSelect: (BookSearchViewModel.SearchType) -> Unit
) {
    // Both tabs are centred as a group, not spread across the width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(DimenIds.page_background))
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        // Each pair holds the label and the search type it selects. The list order decides the
        // on-screen order.
        val tabs = listOf(
            stringResource(StringRes.tab_bookshelf) to BookSearchViewModel.SearchType.BOOKSHELF,
            stringResource(StringRes.tab_store) to BookSearchViewModel.SearchType.STORE
        )

        // The 32dp gap goes only between tabs, never before the first one.
        tabs.forEachIndexed { index, (text, tabType) ->
            if (index > 0) {
                Spacer(Modifier.width(32.dp))
            }

            // Clicking the tab that is already selected still calls onSelect, which can run the
            // search again.
            Column(
                modifier = Modifier.clickable { onSelect(tabType) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The selected tab is shown in the primary colour with medium weight, and the
                // others in the secondary colour with normal weight.
                Text(
                    text = text,
                    color = if (type == tabType)
                        colorResource(DimenIds.text_primary)
                    else
                        colorResource(DimenIds.text_secondary),
                    fontSize = 16.sp,
                    fontWeight = if (type == tabType) FontWeight.Medium else FontWeight.Normal
                )

                Spacer(Modifier.height(4.dp))

                // The selected tab gets a 24×3dp accent bar.
                if (type == tabType) {
                    Box(
                        modifier = Modifier
                            .width(24.dp)
                            .height(3.dp)
                            .background(colorResource(DimenIds.accent), RoundedCornerShape(1.5.dp))
                    )
                } else {
                    // Unselected tabs reserve the same 3dp, so all labels stay on one line and
                    // nothing shifts when the selection changes.
                    Spacer(Modifier.height(3.dp))
                }
            }
        }
    }
}

// ===== 商城搜索结果 =====

@Composable
private fun drawStoreResultItem(
    entry: BookshelfEntry,
    onClick: () -> Unit
) {
    // The whole row is clickable. Padding comes after clickable in the chain, so the padded area
    // is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(DimenIds.page_background))
            .clickable(onClick = onClick)
            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The cover is fixed at 60×85dp whatever the image size.
        BookCover(
            url = entry.cover,
            modifier = Modifier.size(60.dp, 85.dp)
        )

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Titles wrap to at most two lines, then end with an ellipsis.
            Text(
                text = entry.title,
                color = colorResource(DimenIds.text_primary),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // The author and url lines are left out when empty, which shortens the row instead of
            // showing blank lines.
            if (entry.author.isNotEmpty()) {
                Text(
                    text = entry.author,
                    color = colorResource(DimenIds.text_secondary),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            if (entry.url.isNotEmpty()) {
                Text(
                    text = entry.url,
                    color = colorResource(DimenIds.text_secondary),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Picks one of four states in order. The first condition that matches wins.
 */
@Composable
private fun StoreSearchResults(
    list: List<BookshelfEntry>,
    count: Int,
    isLoading: Boolean,
    hasSearched: Boolean,
    hasMore: Boolean,
    onItemClick: (BookshelfEntry) -> Unit,
    onRetry: () -> Unit
) {
    when {
        // Before any store search, the body stays empty even though text is present.
        !hasSearched -> {
            Box(modifier = Modifier.fillMaxSize())
        }

        // The full-screen spinner appears only while loading with no results yet. Loading more
        // results with a non-empty list falls through to the list branch.
        isLoading && list.isEmpty() -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(color = colorResource(DimenIds.accent))
                    Text(
                        text = stringResource(StringRes.loading),
                        color = colorResource(DimenIds.text_secondary),
                        fontSize = 14.sp
                    )
                }
            }
        }

        // This empty message appears only after loading finishes with no results.
        !isLoading && list.isEmpty() -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                Text(
                    text = stringResource(StringRes.no_search_results),
                    modifier = Modifier.padding(top = 140.dp),
                    color = colorResource(DimenIds.text_secondary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        else -> {
            Column(modifier = Modifier.fillMaxSize()) {
                // The header shows the total from the model's totalCount, which can exceed the
                // number of rows loaded so far.
                Text(
                    text = stringResource(StringRes.search_result_count, count),
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 12.dp
                    ),
                    color = colorResource(DimenIds.text_secondary),
                    fontSize = 14.sp
                )

                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(DimenIds.page_background))
                ) {
                    // Store rows and the paging footer are added through this helper.
                    addStoreResultItems(
                        list = list,
                        onItemClick = onItemClick,
                        isLoading = isLoading,
                        hasMore = hasMore,
                        onRetry = onRetry,
                        scope = this
                    )

                }
            }
        }
    }
}

/**
 * Adds one row per store entry, then an optional footer item when more pages exist.
 */
private fun addStoreResultItems(
    list: List<BookshelfEntry>,
    isLoading: Boolean,
    onItemClick: (BookshelfEntry) -> Unit,
    hasMore: Boolean,
    onRetry: () -> Unit,
    scope: LazyListScope
) {

    scope.items(list) { entry ->
        drawStoreResultItem(entry) { onItemClick(entry) }
    }
    // Without hasMore there is no footer, so the list simply ends.
    if (hasMore) {
        scope.item {
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // While the next page loads, the footer shows a spinner. Otherwise it shows a
                // load-more text that calls onRetry, which the screen maps to model.loadMore with
                // the current text.
                if(isLoading) {
                    CircularProgressIndicator(color = colorResource(DimenIds.accent))
                } else {
                    Text(
                        text = stringResource(StringRes.load_more),
                        modifier = Modifier.clickable(onClick = onRetry),
                        color = colorResource(DimenIds.text_secondary)
                    )
                }
            }
        }
    }
}


// ===== 书架搜索结果 =====
@Composable
private fun BookshelfSearchResults(
    list: List<BookshelfEntry2>,
    searchText: String,
    onItemClick: (BookshelfEntry2) -> Unit
) {
    // Bookshelf results have no loading state. An empty list means no match right away, including
    // before any bookshelf search has run.
    if (list.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            Text(
                text = stringResource(StringRes.no_search_results),
                modifier = Modifier.padding(top = 140.dp),
                color = colorResource(DimenIds.text_secondary),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
    } else {
        Column(modifier = Modifier.fillMaxSize()) {
            // Unlike the store, the count here is just the size of the local list.
            Text(
                text = stringResource(StringRes.search_result_count, list.size),
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                ),
                color = colorResource(DimenIds.text_secondary),
                fontSize = 14.sp
            )

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(DimenIds.page_background))
            ) {
                // All bookshelf rows are added to the lazy scope in a single call.
                addBookshelfResultItems(list, onItemClick, this)
            }
        }
    }
}

/**
 * Adds one BookshelfSearchItem per entry. Each click passes that entry to onBookClick.
 */
private fun addBookshelfResultItems(
    list: List<BookshelfEntry2>,
    onItemClick: (BookshelfEntry2) -> Unit,
    scope: LazyListScope
) {
    scope.items(list) { entry ->
        BookshelfSearchItem(entry) { onItemClick(entry) }
    }
}
