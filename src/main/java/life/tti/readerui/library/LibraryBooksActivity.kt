/*
 * Shows one library's catalogue as a Compose screen with two text tabs: a paged book list filtered
 * by category, and a set of booklists. launch puts the library id, library name and category list
 * into the Intent, and onCreate copies them into fields before setContent, so every composable
 * reads them as plain fields. On the books tab, BooksSection turns the chosen category into an id,
 * and LibraryBooksList fetches pages through loadLibraryBooks, adding a page each time the end of
 * the list scrolls into view. The booklists tab is filled by fetchBooklists each time that tab is
 * chosen. Tapping a book row or card opens LibraryBookDetailActivity with that book's own library
 * and book ids.
 */
package life.tti.readerui.library

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.model.BookMenuResult
import co.pririno.model.LibraryBook
import co.pririno.model.LibraryBooklistPost
import co.pririno.model.LibraryBooksResult
import co.pririno.model.LibraryCategory
import co.pririno.model.LibraryPost
import co.pririno.model.getReaderStore
import co.pririno.reader.DimenIds
import coil.compose.AsyncImage
import life.readerui.ByteTransforms
import life.readerui.StringRes
import life.readerui.ViewIds
import life.readerui.showLoadingForFragment
import text.TextCleaner

class LibraryBooksActivity : AppCompatActivity() {

    /**
     * Stays 0L when the Intent carries no id; fetchBooklists sends it and BooksSection passes it
     * to LibraryBooksList.
     */
    internal var libraryId: Long = 0L
    /**
     * Shown as the top bar title; an Intent without the extra leaves it empty.
     */
    internal var extraTitle: String = ""
    /**
     * Feeds BooksSection, which puts its own all-categories entry in front of these.
     */
    private var categories: List<LibraryCategory> = emptyList()

    /**
     * The suppression covers the list cast below; because generics are erased, that cast only
     * checks that the extra is an ArrayList, not what its elements are.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three fields must be set before setContent, because the composables read them
        // directly and do not watch them for changes. The keys must match the ones launch writes.
        libraryId = intent.getLongExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), 0L)
        extraTitle = intent.getStringExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) ?: ""
        val serializableExtra = intent.getSerializableExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        // A missing extra, or one that is not an ArrayList, gives null from as?, which becomes an
        // empty list, so the screen still shows the all-categories entry.
        categories = (serializableExtra as? ArrayList<LibraryCategory>) ?: emptyList()

        setContent {
            LibraryBooksScreen()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun LibraryBooksScreen() {
        // Index 0 is the books tab and 1 the booklists tab, the same order as tabTitles.
        var selectedTabIndex by remember { mutableStateOf(0) }
        // Stays empty until a fetch succeeds; a failed fetch never calls back, so the previous
        // list remains.
        var booklistsData by remember { mutableStateOf(emptyList<BookMenuResult>()) }
        // Only read when tab 1 is drawn, where it takes priority over both the empty message and
        // the content.
        var isBooklistsLoading by remember { mutableStateOf(false) }

        val tabTitles = listOf(getString(StringRes.libraryTabBooks), getString(StringRes.libraryTabBooklists))
        val configuration = LocalConfiguration.current
        val screenWidth = configuration.screenWidthDp
        val orientation = configuration.orientation
        // A device counts as a tablet when its shorter side is at least 600dp. For example,
        // 800x1280 gives 800, so true; 411x891 gives 411, so false, even in landscape.
        val isTablet = minOf(screenWidth, configuration.screenHeightDp) >= 600
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

        // Keyed on the tab index, so the fetch runs again each time tab 1 is chosen, including
        // after going back to tab 0 and returning, and each result replaces the whole list.
        LaunchedEffect(selectedTabIndex) {
            if (selectedTabIndex == 1) {
                fetchBooklists { booklistsData = it }
            }
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = extraTitle) },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    actions = { SearchButton(this@LibraryBooksActivity).Content(this) },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(DimenIds.pageBackground)
                    )
                )
            },
            containerColor = colorResource(DimenIds.pageBackground)
        ) { innerPadding ->
            Column(Modifier.fillMaxSize().padding(innerPadding)) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(DimenIds.pageBackground)
                ) {
                    // The tab row only reports the tapped index; writing it to selectedTabIndex is
                    // what switches the content and starts the effect above.
                    TextTabRow(tabTitles, selectedTabIndex) { selectedTabIndex = it }
                }
                Box(
                    modifier = Modifier.fillMaxSize().background(colorResource(DimenIds.pageBackground)),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // On wide landscape tablets the content is limited to 768dp.
                    Box(
                        if (isTablet && isLandscape && screenWidth > 768) Modifier.width(768.dp)
                        else Modifier.fillMaxWidth()
                    ) {
                        // Any index other than 0 or 1 draws nothing.
                        when (selectedTabIndex) {
                            0 -> BooksSection()
                            1 -> {
                                // Checked in this order: loading spinner, then the empty message
                                // when no booklists are held, then the booklists.
                                if (isBooklistsLoading) {
                                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                        CircularProgressIndicator(color = colorResource(DimenIds.accent))
                                    }
                                } else if (booklistsData.isEmpty()) {
                                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                        Text(
                                            text = ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                                            color = colorResource(DimenIds.textSecondary),
                                            fontSize = 14.sp
                                        )
                                    }
                                } else {
                                    BooklistsContent(booklistsData, isTablet, isLandscape)
                                }
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun BooksSection() {
        // Indexes into allCategories, not categories, so 0 is always the extra all-categories
        // entry.
        var selectedCategoryIndex by remember { mutableStateOf(0) }
        // Chooses which of the two category views is shown; picking a category in the expanded
        // panel also closes it.
        var isExpanded by remember { mutableStateOf(false) }

        // Index 0 is an extra entry with id 0 that shows books of every category.
        val allCategories = remember(categories) {
            // Rebuilt only when the categories reference changes, so allCategories[n] is
            // categories[n - 1] for every n from 1 on.
            val allCategory = LibraryCategory()
            allCategory.categoryId = 0L
            allCategory.categoryNameSc = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            allCategory.categoryNameTc = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            allCategory.categoryNameEn = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            listOf(allCategory) + categories
        }

        Column(Modifier.fillMaxSize()) {
            // The expanded panel replaces the bar instead of sitting below it, so only one of them
            // is on screen at a time.
            if (isExpanded) {
                ExpandedCategoryPanel(
                    categories = allCategories,
                    selectedIndex = selectedCategoryIndex,
                    onSelect = {
                        selectedCategoryIndex = it
                        isExpanded = false
                    },
                    onCollapse = { isExpanded = false }
                )
            } else {
                CategoryBar(
                    categories = allCategories,
                    selectedIndex = selectedCategoryIndex,
                    isExpanded = isExpanded,
                    onSelect = { selectedCategoryIndex = it },
                    onExpand = { isExpanded = true }
                )
            }
            // A 10dp divider-coloured band that separates the category controls from the book
            // list.
            Spacer(
                Modifier.fillMaxWidth().height(10.dp).background(colorResource(DimenIds.divider))
            )
            // Index 0 (and any negative index) maps to id 0; otherwise the chosen entry's Long id
            // is converted with toInt, which in Kotlin keeps only the low 32 bits. Example: index
            // 2 gives categories[1].categoryId.
            val categoryId = remember(selectedCategoryIndex, allCategories) {
                if (selectedCategoryIndex <= 0) 0 else allCategories[selectedCategoryIndex].categoryId.toInt()
            }
            // LibraryBooksList restarts its first-page load whenever this categoryId changes, so
            // picking a category reloads from page 1.
            LibraryBooksList(libraryId, categoryId)
        }
    }

    @Composable
    fun CategoryBar(
        categories: List<LibraryCategory>,
        selectedIndex: Int,
        isExpanded: Boolean,
        onSelect: (Int) -> Unit,
        onExpand: () -> Unit
    ) {
        // The bar has a fixed height of 44dp, so the scrollable tabs inside get exactly that
        // height.
        Surface(
            modifier = Modifier.fillMaxWidth().height(44.dp),
            color = colorResource(DimenIds.pageBackground)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With weight 1f the tabs take whatever width is left after the arrow icon is
                // measured, so the arrow is never pushed off screen.
                Box(Modifier.weight(1f)) {
                    CategoryScrollableTabs(categories, selectedIndex, onSelect)
                }
                // BooksSection shows this bar only while not expanded, so from there the down
                // arrow is the one drawn; tapping it opens the panel.
                Icon(
                    imageVector = if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                    contentDescription = null,
                    tint = colorResource(DimenIds.textSecondary),
                    modifier = Modifier.clickable { onExpand() }.padding(horizontal = 12.dp)
                )
            }
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun ExpandedCategoryPanel(
        categories: List<LibraryCategory>,
        selectedIndex: Int,
        onSelect: (Int) -> Unit,
        onCollapse: () -> Unit
    ) {
        // Only the first locale of the current configuration decides which category name field is
        // used.
        val locale = LocalConfiguration.current.locales[0]
        val language = locale.language
        val country = locale.country
        // The language test is case-sensitive, while both country tests ignore case; this must
        // stay the same as the check in CategoryScrollableTabs so the two views show the same
        // names.
        val localeMatches = language == ByteTransforms.transform(byteArrayOf(), byteArrayOf()) &&
            (country.equals(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ignoreCase = true) ||
                country.equals(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ignoreCase = true))

        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(DimenIds.pageBackground)
        ) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
                // FlowRow wraps the names onto as many lines as needed, unlike the single
                // scrolling row in CategoryBar.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Name choice goes in order: the Tc field when localeMatches holds, else the
                    // Sc field when the language equals the second string, else the En field.
                    categories.forEachIndexed { index, category ->
                        val name = when {
                            localeMatches -> category.categoryNameTc
                            language == ByteTransforms.transform(byteArrayOf(), byteArrayOf()) -> category.categoryNameSc
                            else -> category.categoryNameEn
                        }
                        // The selected entry is drawn in the accent colour; tapping any name
                        // reports its index, and BooksSection then closes the panel.
                        Text(
                            text = name,
                            color = colorResource(if (index == selectedIndex) DimenIds.accent else DimenIds.textPrimary),
                            modifier = Modifier.clickable { onSelect(index) }
                        )
                    }
                }
                // Collapses without changing the selection.
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowUp,
                    contentDescription = null,
                    tint = colorResource(DimenIds.textSecondary),
                    modifier = Modifier.align(Alignment.CenterHorizontally).clickable { onCollapse() }
                )
            }
        }
    }

    @Composable
    fun CategoryScrollableTabs(
        categories: List<LibraryCategory>,
        selectedIndex: Int,
        onSelect: (Int) -> Unit
    ) {
        // Same locale rules as ExpandedCategoryPanel.
        val locale = LocalConfiguration.current.locales[0]
        val language = locale.language
        val country = locale.country
        val localeMatches = language == ByteTransforms.transform(byteArrayOf(), byteArrayOf()) &&
            (country.equals(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ignoreCase = true) ||
                country.equals(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ignoreCase = true))
        // The tab row is created again each time the panel collapses, so this state starts at the
        // first item each time.
        val listState = rememberLazyListState()

        // Runs on entry and on every selection change, so after a pick in the expanded panel the
        // new bar scrolls straight to the chosen tab.
        LaunchedEffect(selectedIndex) {
            listState.animateScrollToItem(selectedIndex)
        }

        Box(Modifier.fillMaxSize()) {
            LazyRow(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Items are built by index so the index can be compared with selectedIndex and
                // passed to onSelect.
                items(categories.size) { index ->
                    val category = categories[index]
                    val name = when {
                        localeMatches -> category.categoryNameTc
                        language == ByteTransforms.transform(byteArrayOf(), byteArrayOf()) -> category.categoryNameSc
                        else -> category.categoryNameEn
                    }
                    Text(
                        text = name,
                        color = colorResource(if (index == selectedIndex) DimenIds.accent else DimenIds.textPrimary),
                        modifier = Modifier.clickable { onSelect(index) }
                    )
                }
            }
            // Fades the tabs out towards the end edge.
            Box(
                Modifier
                    .width(72.dp)
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd)
                    .background(
                        Brush.horizontalGradient(
                            listOf(Color.Transparent, colorResource(DimenIds.pageBackground))
                        )
                    )
            )
        }
    }

    @Composable
    private fun TextTabRow(
        titles: List<String>,
        selectedIndex: Int,
        onSelect: (Int) -> Unit
    ) {
        // Tabs are laid out side by side with 24dp gaps and take no extra width.
        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every tab draws its 2dp underline, transparent when not selected, so all tabs keep
            // the same height and the row does not shift when the selection moves.
            titles.forEachIndexed { index, title ->
                Column(
                    modifier = Modifier.padding(vertical = 4.dp).clickable { onSelect(index) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = title,
                        color = if (selectedIndex == index) colorResource(DimenIds.accent)
                        else colorResource(DimenIds.textPrimary),
                        fontSize = 18.sp,
                        fontWeight = if (selectedIndex == index) FontWeight.Bold else FontWeight.Normal
                    )
                    Spacer(Modifier.height(6.dp))
                    Box(
                        Modifier
                            .height(2.dp)
                            .width(24.dp)
                            .background(
                                if (selectedIndex == index) colorResource(DimenIds.accent) else Color.Transparent
                            )
                    )
                }
            }
        }
    }

    @Composable
    fun LibraryBooksList(libraryId: Long, categoryId: Int) {
        // These values are remembered at this call site, so they survive category changes; the
        // first effect resets the page and replaces the books instead of relying on fresh state.
        var books by remember { mutableStateOf(emptyList<LibraryBook>()) }
        var isLoading by remember { mutableStateOf(false) }
        var isLoadingMore by remember { mutableStateOf(false) }
        var currentPage by remember { mutableStateOf(1) }
        var totalPage by remember { mutableStateOf(1) }

        // Runs on first entry and each time categoryId changes. isLoading hides the old list until
        // page 1 comes back and replaces it.
        LaunchedEffect(categoryId) {
            isLoading = true
            currentPage = 1
            // Always asks for page 1 here. currentPage and totalPage then come from the result, so
            // a failed request reports page 1 of 1.
            loadLibraryBooks(1, libraryId, categoryId) { result ->
                books = result.result
                currentPage = result.currentPage
                totalPage = result.totalPage
                isLoading = false
            }
        }

        // Remembered before the early returns, so the same scroll state is kept across the loading
        // and empty phases.
        val listState = rememberLazyListState()

        // Loads the next page once the last item becomes visible.
        LaunchedEffect(listState, books, isLoadingMore, currentPage, totalPage) {
            // When nothing is laid out, 0 is used as the last visible index.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
                .collect { lastVisibleIndex ->
                    if (!isLoadingMore && currentPage < totalPage && lastVisibleIndex >= books.size - 1) {
                        // Set before the request so that the restart caused by this change finds
                        // the guard true and does not send a second request for the same page.
                        isLoadingMore = true
                        loadLibraryBooks(currentPage + 1, libraryId, categoryId) { result ->
                            books = books + result.result
                            currentPage = result.currentPage
                            totalPage = result.totalPage
                            isLoadingMore = false
                        }
                    }
                }
        }

        // Returning early skips the list entirely, so only the spinner is composed while page 1
        // loads.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().background(colorResource(DimenIds.pageBackground)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = colorResource(DimenIds.accent))
            }
            return
        }

        // Shown after a load that returned no books, including a failed first page, which
        // loadLibraryBooks reports as empty.
        if (books.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize().background(colorResource(DimenIds.pageBackground)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    color = colorResource(DimenIds.textSecondary),
                    fontSize = 14.sp
                )
            }
            return
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize().background(colorResource(DimenIds.pageBackground)),
            state = listState,
            contentPadding = PaddingValues(bottom = 16.dp)
        ) {
            // One BookItem per book, in the order the pages arrived.
            items(books) { book ->
                BookItem(book)
            }
            // The footer is always one item at index books.size; it only shows a spinner while
            // another page loads.
            item {
                if (isLoadingMore) {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = colorResource(DimenIds.accent))
                    }
                }
            }
        }
    }

    @Composable
    fun BookItem(book: LibraryBook) {
        // The whole row is the tap target; its padding is inside the clickable area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { openBookDetail(book) }
                .padding(horizontal = 20.dp, vertical = 10.dp)
        ) {
            // The same placeholder drawable is used both while the cover loads and when it fails,
            // and Crop fills the 72x104dp frame.
            Box(Modifier.padding(end = 17.dp)) {
                Card(shape = RoundedCornerShape(8.dp)) {
                    AsyncImage(
                        model = book.bookCoverUrl,
                        contentDescription = null,
                        modifier = Modifier.width(72.dp).height(104.dp),
                        placeholder = painterResource(ViewIds.bookCoverPlaceholder),
                        error = painterResource(ViewIds.bookCoverPlaceholder),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Column(Modifier.weight(1f)) {
                // Title and author each take at most one line and end with an ellipsis when too
                // long.
                Text(
                    text = book.bookTitle,
                    color = colorResource(DimenIds.textPrimary),
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = book.bookAuthor,
                    color = colorResource(DimenIds.textSecondary),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(10.dp))
                // The description goes through TextCleaner.clean before display and is cut to two
                // lines.
                Text(
                    text = TextCleaner.clean(book.bookDescription),
                    color = colorResource(DimenIds.textSecondary),
                    fontSize = 12.sp,
                    lineHeight = 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // A price of zero or below shows no price line at all.
                if (book.bookPrice > 0.0) {
                    Spacer(Modifier.height(6.dp))
                    // The price goes in as the text of Double.toString, not as a number, so the
                    // format string only wraps it. For example, 12.5 becomes the text "12.5" with
                    // no rounding or padding applied.
                    val priceText = String.format(
                        ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                        book.bookPrice.toString()
                    )
                    Text(
                        text = priceText,
                        color = colorResource(DimenIds.accent),
                        fontSize = 13.sp
                    )
                }
            }
        }
    }

    @Composable
    fun BookCard(book: LibraryBook) {
        // The card is 94dp wide around a 92dp cover; the whole column is the tap target.
        Column(
            modifier = Modifier.width(94.dp).clickable { openBookFromCard(book) }
        ) {
            // Clip rounds the cover's corners, and the same placeholder covers both loading and
            // failure.
            AsyncImage(
                model = book.bookCoverUrl,
                contentDescription = null,
                modifier = Modifier.width(92.dp).height(136.dp).clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(ViewIds.bookCoverPlaceholder),
                error = painterResource(ViewIds.bookCoverPlaceholder),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = book.bookTitle,
                color = colorResource(DimenIds.textPrimary),
                fontSize = 13.sp,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = book.bookAuthor,
                color = colorResource(DimenIds.textSecondary),
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    @Composable
    fun BooklistSection(
        booklist: BookMenuResult,
        isTablet: Boolean,
        isLandscape: Boolean
    ) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The list name on the left, with the more label pushed to the right by
                // SpaceBetween.
                Text(
                    text = booklist.name,
                    color = colorResource(DimenIds.textPrimary),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    modifier = Modifier.clickable { },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val moreText = getString(StringRes.libraryMore)
                    Text(
                        text = moreText,
                        color = colorResource(DimenIds.textSecondary),
                        fontSize = 13.sp
                    )
                    Text(
                        text = ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                        color = colorResource(DimenIds.textSecondary),
                        fontSize = 13.sp
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // Landscape tablets scroll through every book in one row; every other layout shows a
            // fixed grid.
            if (isTablet && isLandscape) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // No limit is applied here, unlike the grid below.
                    items(booklist.books) { book ->
                        BookCard(book)
                    }
                }
            } else {
                // At most two rows of three books.
                val books = booklist.books.take(6)
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // With SpaceBetween, a full row puts one card at each edge and one in the
                        // middle.
                        books.take(3).forEach { book ->
                            BookCard(book)
                        }
                    }
                    // Example: 5 books give a row of 3 and then a row of 2, and SpaceBetween
                    // pushes those two to opposite edges; 3 or fewer books give a single row.
                    if (books.size > 3) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            books.drop(3).forEach { book ->
                                BookCard(book)
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun BooklistsContent(
        booklists: List<BookMenuResult>,
        isTablet: Boolean,
        isLandscape: Boolean
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Each booklist is one lazy item, so a list's whole section is composed at once when
            // it scrolls into view.
            items(booklists) { booklist ->
                BooklistSection(booklist, isTablet, isLandscape)
            }
        }
    }

    /**
     * Uses the book's own libraryId, not the activity's field, together with its libBookId.
     */
    private fun openBookDetail(book: LibraryBook) {
        LibraryBookDetailActivity.launch(
            this,
            book.libraryId, book.libBookId
        )
    }

    /**
     * Passes the same ids as openBookDetail, so a card and a row open the same detail screen.
     */
    private fun openBookFromCard(book: LibraryBook) {
        LibraryBookDetailActivity.launch(
            this,
            book.libraryId, book.libBookId
        )
    }

    /**
     * Called from the tab effect in LibraryBooksScreen; onSuccess receives only the list, not the
     * whole response.
     */
    private fun fetchBooklists(onSuccess: (List<BookMenuResult>) -> Unit) {
        val params = LibraryBooklistPost().apply {
            this.libraryId = this@LibraryBooksActivity.libraryId
        }
        // The store method is passed as a reference together with the parameters, and the callback
        // receives the response.
        showLoadingForFragment(this, getReaderStore(this)::listLibraryBooklists, params) { result ->
            if (result.success) {
                onSuccess(result.result)
            } else {
                // On failure only a log line is written and onSuccess is not called, so the caller
                // keeps whatever it already holds.
                Log.d(
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + result.errorMessages
                )
            }
        }
    }

    /**
     * Every outcome ends in exactly one onSuccess call, so the caller's loading flags are always
     * cleared.
     */
    internal fun loadLibraryBooks(
        page: Int,
        libraryId: Long,
        categoryId: Int,
        onSuccess: (LibraryBooksResult) -> Unit
    ) {
        // page, libraryId and categoryId go into the request unchanged; a categoryId of 0 comes
        // from the all-categories entry.
        val params = LibraryPost().apply {
            this.page = page
            this.libraryId = libraryId
            this.categoryId = categoryId
        }
        showLoadingForFragment(this, getReaderStore(this)::listLibraryBooks, params) { result ->
            if (result.success) {
                // The whole result is passed on because LibraryBooksList reads its page counters
                // as well as its books.
                onSuccess(result)
            } else {
                Log.d(
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + result.errorMessages
                )
                // Report an empty last page so the list stops loading.
                val emptyResult = LibraryBooksResult()
                // Setting both counters to the requested page makes currentPage < totalPage false.
                // For example, a failed page 3 adds nothing to the list and stops further loading;
                // a failed page 1 gives an empty list and the empty message.
                emptyResult.currentPage = page
                emptyResult.totalPage = page
                emptyResult.result = emptyList()
                onSuccess(emptyResult)
            }
        }
    }

    companion object {
        fun launch(
            context: Context,
            libraryId: Long,
            libraryName: String,
            categories: List<LibraryCategory>
        ) {
            // The three extras must use the same keys and types that onCreate reads: a Long, a
            // String, and a Serializable list.
            val intent = Intent(context, LibraryBooksActivity::class.java).apply {
                putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), libraryId)
                putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), libraryName)
                // It is copied into an ArrayList because putExtra takes a Serializable and the
                // List type is not one; the elements must be serializable for the Intent to carry
                // them.
                putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ArrayList(categories))
            }
            // The new screen starts from the caller's context, and no flags are added to the
            // Intent.
            context.startActivity(intent)
        }
    }
}
