/*
 * Shows a user's loans and reservations for one library in a three-tab Compose screen, and lets
 * the user return loans and cancel reservations. onCreate reads the library id, title and a
 * serialized list from the launching intent, then sets BorrowCenterScreen as the content. The
 * screen keeps each tab's list in remembered state. A LaunchedEffect keyed on the selected tab and
 * a refresh counter calls fetchBorrowedBooks or fetchReservedBooks, which send a post through
 * requestRest and hand back the list, or an empty one on failure. Card buttons open confirm
 * dialogs that call returnBook or cancelReservation, and on success these invoke the screen's
 * reload callback, which bumps the counter and reloads the tab in view.
 */
package life.tti.readerui.library

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.pririno.model.BorrowPost
import co.pririno.model.LibraryCategory
import co.pririno.model.BorrowedBookResult
import co.pririno.model.BorrowedBooksResult
import co.pririno.model.CancelReservePost
import co.pririno.model.ReserveBookPost
import co.pririno.model.ReservedBookResult
import co.pririno.model.ReservedBooksResult
import co.pririno.model.ReturnBookPost
import co.pririno.model.ReaderDbUtils
import co.pririno.reader.DimenIds
import life.tti.readerui.activity.DialogHelper
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.requestRest
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable

class BorrowCenterActivity : AppCompatActivity() {
    /**
     * Filter for every fetch and for the library-books screen; stays 0 when the intent carries no
     * such extra.
     */
    private var libraryId: Long = 0L
    /**
     * Shown as the toolbar title and passed on to the library-books screen; it is empty when the
     * intent has no title.
     */
    internal var libraryTitle: String = ""
    /**
     * Untyped list taken from the intent; only its LibraryCategory entries are used, in
     * openLibraryBooks.
     */
    private var extraBooks: ArrayList<Any> = arrayListOf()

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun BorrowCenterScreen() {
        // Drives which list is fetched, while the pager page drives which list is drawn. A tab
        // click sets both, and swiping is disabled on the pager, so they change together.
        var selectedTabIndex by remember { mutableStateOf(0) }
        var borrowingBookList by remember { mutableStateOf<List<BorrowedBookResult>>(emptyList()) }
        var reservedBookList by remember { mutableStateOf<List<ReservedBookResult>>(emptyList()) }
        var returnedBookList by remember { mutableStateOf<List<BorrowedBookResult>>(emptyList()) }
        // One flag shared by all three pages, so while any fetch runs, every page shows the
        // spinner.
        var isLoading by remember { mutableStateOf(false) }
        // Only its change matters: each increment restarts the LaunchedEffect below for the
        // currently selected tab.
        var refreshTrigger by remember { mutableStateOf(0) }

        val tabTitles = listOf(
            getString(ResIdsString.tabBorrowing),
            getString(ResIdsString.tabReserved),
            getString(ResIdsString.tabReturned)
        )
        val pagerState = rememberPagerState(initialPage = 0, pageCount = { tabTitles.size })
        val coroutineScope = rememberCoroutineScope()

        // Reload the current tab when the selected tab changes or a refresh is requested
        LaunchedEffect(selectedTabIndex, refreshTrigger) {
            // Cleared only by the fetch's onComplete callback, which both fetch methods call after
            // success and after failure.
            isLoading = true
            when (selectedTabIndex) {
                // Example: on tab 0, a successful return calls reloadData, refreshTrigger goes
                // from 0 to 1, the effect restarts with selectedTabIndex still 0, and this branch
                // fetches current loans again.
                0 -> fetchBorrowedBooks(Status.BORROWING, { books ->
                    borrowingBookList = books
                }) { isLoading = false }
                // Reserved books use their own fetch, which always sends status 0.
                1 -> fetchReservedBooks({ books ->
                    reservedBookList = books
                }) { isLoading = false }
                2 -> fetchBorrowedBooks(Status.HISTORY, { books ->
                    returnedBookList = books
                }) { isLoading = false }
            }
        }

        // Bumping the counter re-runs the effect above
        val reloadData: () -> Unit = remember {
            { refreshTrigger++ }
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { ToolbarTitle(this).renderTitle() },
                    navigationIcon = {
                        BackButton(this).renderBackButton()
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(DimenIds.background)
                    )
                )
            },
            containerColor = colorResource(DimenIds.background)
        ) { paddingValues ->
            Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                // The highlight follows pagerState.currentPage, which moves as the animated scroll
                // runs, rather than selectedTabIndex.
                TabRow(selectedTabIndex = pagerState.currentPage) {
                    tabTitles.forEachIndexed { index, title ->
                        Tab(
                            selected = pagerState.currentPage == index,
                            onClick = {
                                selectedTabIndex = index
                                coroutineScope.launch { pagerState.animateScrollToPage(index) }
                            },
                            text = { Text(text = title) }
                        )
                    }
                }
                // Scrolling is off, so the page can change only through the tab row, which also
                // sets selectedTabIndex; a page reached any other way would show a list that was
                // never fetched for it.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    userScrollEnabled = false
                ) { page ->
                    if (isLoading) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(12.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            when (page) {
                                0 -> {
                                    // With no current loans, an add button leads to the library's
                                    // books; the items call after it then adds nothing.
                                    if (borrowingBookList.isEmpty()) {
                                        item {
                                            IconButton(onClick = { openLibraryBooks() }) {
                                                Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                                            }
                                        }
                                    }
                                    // Passing reloadData means a successful return re-fetches this
                                    // tab with status BORROWING.
                                    items(borrowingBookList) { book -> BorrowedBookCard(book, reloadData) }
                                }
                                // A successful cancellation re-fetches the reserved tab through
                                // reloadData.
                                1 -> items(reservedBookList) { book -> ReservedBookCard(book, reloadData) }
                                // History cards take no reload callback and offer no action.
                                2 -> items(returnedBookList) { book -> ReturnedBookCard(book) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Status codes sent in BorrowPost: BORROWING lists current loans for tab 0, and HISTORY lists
     * past ones for the returned tab.
     */
    private object Status {
        const val BORROWING = 0
        const val HISTORY = 1
    }

    /**
     * Builds a BorrowPost for this library and status and always asks for page 1, so only that
     * page is shown. requestRest runs the store's listMyLoans with the post and passes its result
     * to the lambda. A failed result becomes an empty list, so the tab's earlier contents are
     * replaced, and onComplete runs in both cases.
     */
    private fun fetchBorrowedBooks(status: Int, onResult: (List<BorrowedBookResult>) -> Unit, onComplete: () -> Unit) {
        val post = BorrowPost()
        post.libraryId = libraryId
        post.status = status
        post.page = 1
        // Bound method reference with an explicit suspend type, so requestRest can call it with
        // the post.
        val storeMethod: suspend (BorrowPost) -> BorrowedBooksResult = ReaderDbUtils.getReaderStore(this)::listMyLoans
        requestRest(this, storeMethod, post) { result ->
            if (result.success) {
                onResult(result.result)
            }
            else onResult(emptyList())
            onComplete()
        }
    }

    /**
     * Same flow as fetchBorrowedBooks, but with a ReserveBookPost fixed to status 0 and page 1,
     * sent to the store's listMyReservations.
     */
    private fun fetchReservedBooks(onResult: (List<ReservedBookResult>) -> Unit, onComplete: () -> Unit) {
        val post = ReserveBookPost()
        post.libraryId = libraryId
        post.status = 0
        post.page = 1
        val storeMethod: suspend (ReserveBookPost) -> ReservedBooksResult = ReaderDbUtils.getReaderStore(this)::listMyReservations
        requestRest(this, storeMethod, post) { result ->
            if (result.success) {
                onResult(result.result)
            }
            else onResult(emptyList())
            onComplete()
        }
    }

    // Card with the return button for the borrowing tab
    @Composable
    fun BorrowedBookCard(resultItem: BorrowedBookResult, onReturnClick: () -> Unit) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(DimenIds.background)
        ) {
            // Renders through BorrowedBookItem with a BorrowedBookAction built from the item;
            // onReturnClick is the reload callback handed down from the list.
            life.tti.readerui.library.BorrowedBookItem(
                resultItem, this, BorrowedBookAction(this, resultItem, onReturnClick)
            ).renderBookItem()
        }
    }

    /**
     * Title row with a return button. The button opens the confirm dialog and passes onReturnClick
     * on as the action to run after a successful return.
     */
    private inner class BorrowedBookItem(
        private val resultItem: BorrowedBookResult,
        private val activity: BorrowCenterActivity,
        private val onReturnClick: () -> Unit
    ) {
        @Composable
        fun renderBookItem() {
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = resultItem.bookTitle, modifier = Modifier.weight(1f))
                TextButton(onClick = { activity.showReturnBookDialog(resultItem, onReturnClick) }) {
                    Text(text = stringResource(ResIdsString.returnBookTitle))
                }
            }
        }
    }

    // Cancel reservation dialog - reusing DialogHelper
    internal fun showCancelReservationDialog(resultItem: ReservedBookResult, onSuccess: () -> Unit) {
        // The last argument is the confirm action, which starts cancelReservation with the same
        // item and success callback.
        DialogHelper.showConfirmDialog(
            this,
            ResIdsString.cancelReservationTitle,
            ResIdsString.cancelReservationMessage,
            ResIdsString.confirm,
            { cancelReservation(resultItem, onSuccess) }
        )
    }

    /**
     * Sends the reservation's libReservationId to the store's cancelReservation. Success only
     * calls onSuccess, which reloads the reserved tab. Failure only logs the error messages, so
     * the card stays and the user sees no message.
     */
    private fun cancelReservation(resultItem: ReservedBookResult, onSuccess: () -> Unit) {
        val post = CancelReservePost()
        post.reservationId = resultItem.libReservationId
        requestRest(
            this,
            ReaderDbUtils.getReaderStore(this)::cancelReservation,
            post
        ) { result ->
            if (result.success) {
                onSuccess()
            } else {
                Log.d(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + result.errorMessages
                )
            }
        }
    }

    // Book card for the reserved tab
    @Composable
    fun ReservedBookCard(resultItem: ReservedBookResult, onActionClick: () -> Unit) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(DimenIds.background)
        ) {
            // Renders through ReservedBookItem with a ReservedBookAction built from the item and
            // the reload callback.
            life.tti.readerui.library.ReservedBookItem(
                resultItem, ReservedBookAction(this, resultItem, onActionClick), this
            ).renderContent()
        }
    }

    /**
     * Title row whose button opens the cancel dialog; onActionClick becomes the success action of
     * the cancellation.
     */
    private inner class ReservedBookItem(
        private val resultItem: ReservedBookResult,
        private val onActionClick: () -> Unit,
        private val activity: BorrowCenterActivity
    ) {
        @Composable
        fun renderContent() {
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = resultItem.bookTitle, modifier = Modifier.weight(1f))
                TextButton(onClick = { activity.showCancelReservationDialog(resultItem, onActionClick) }) {
                    Text(text = stringResource(ResIdsString.cancelReservationTitle))
                }
            }
        }
    }

    // Add a borrowed book to the shelf: AddToShelfAction downloads its file and writes its Book row
    internal fun onAddToShelf(result: BorrowedBookResult) {
        // Launched in lifecycleScope on the IO dispatcher, so the work runs off the main thread
        // and is cancelled with the activity's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) { AddToShelfAction(this@BorrowCenterActivity, result).run() }
    }

    // Navigate to library books page
    private fun openLibraryBooks() {
        // filterIsInstance keeps only LibraryCategory entries. For example, a list of two
        // categories and one string passes on just the two categories.
        LibraryBooksActivity.launch(this, libraryId, libraryTitle, extraBooks.filterIsInstance<LibraryCategory>())
    }

    // Return book - show confirmation dialog (reuse DialogHelper)
    internal fun showReturnBookDialog(resultItem: BorrowedBookResult, onSuccess: () -> Unit) {
        // The confirm action runs returnBook with the same item and the reload callback.
        DialogHelper.showConfirmDialog(
            this,
            ResIdsString.returnBookTitle,
            ResIdsString.returnBookMessage,
            ResIdsString.confirm,
            { returnBook(resultItem, onSuccess) }
        )
    }

    /**
     * Sends the loan's libBorrowId to returnLibraryBook. On success a toast is shown before
     * onSuccess reloads the borrowing tab; on failure the error messages are only logged.
     */
    private fun returnBook(resultItem: BorrowedBookResult, onSuccess: () -> Unit) {
        val post = ReturnBookPost()
        post.libBorrowId = resultItem.libBorrowId
        requestRest(
            this,
            ReaderDbUtils.getReaderStore(this)::returnLibraryBook,
            post
        ) { result ->
            if (result.success) {
                Toast.makeText(this, ResIdsString.returnBookSuccess, Toast.LENGTH_SHORT).show()
                onSuccess()
            } else {
                Log.d(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + result.errorMessages
                )
            }
        }
    }

    @Composable
    fun ReturnedBookCard(resultItem: BorrowedBookResult) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(DimenIds.background)
        ) {
            life.tti.readerui.library.BorrowCardContent(resultItem, this).renderCard()
        }
    }

    /**
     * finish() closes this activity, so the user goes back to the screen that started it.
     */
    private inner class BackButton(private val activity: BorrowCenterActivity) {
        @Composable
        fun renderBackButton() {
            IconButton(onClick = { activity.finish() }) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                )
            }
        }
    }

    /**
     * Reads libraryTitle at composition time; onCreate sets it before setContent, so it is already
     * filled in.
     */
    private inner class ToolbarTitle(private val activity: BorrowCenterActivity) {
        @Composable
        fun renderTitle() {
            Text(text = activity.libraryTitle)
        }
    }

    /**
     * Title-only row with no button, since returned books offer no action.
     */
    private inner class BorrowCardContent(
        private val resultItem: BorrowedBookResult
    ) {
        @Composable
        fun renderCard() {
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = resultItem.bookTitle, modifier = Modifier.weight(1f))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id falls back to 0L and a missing title to an empty string.
        libraryId = intent.getLongExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 0L)
        libraryTitle = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) ?: ""
        // Read as Serializable, then cast with as?: a missing extra, or anything that is not an
        // ArrayList, leaves extraBooks as an empty list. Element types are not checked, which is
        // why openLibraryBooks filters by type.
        val serializableExtra: Serializable? =
            intent.getSerializableExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        @Suppress("UNCHECKED_CAST")
        val list = serializableExtra as? ArrayList<Any>
        extraBooks = list ?: arrayListOf()
        // Content is set last, so the first composition and its first fetch already see libraryId
        // and libraryTitle.
        setContent {
            BorrowCenterScreen()
        }
    }

}
