/*
 * Shows one library book's detail screen and drives its borrow, return, reserve and
 * cancel-reservation actions through REST calls. onCreate reads the library and book ids from the
 * launching intent. LibraryBookDetailScreen then loads the detail, stores it both in the
 * bookDetail field and in Compose state, and hands it to the controller bridge once a WebView
 * exists. The bottom button picks one action from the current detail. Each action toggles a
 * loading flag around its request, toasts the outcome on the UI thread, and on success reloads the
 * detail so the button shows the new state.
 */
package life.tti.readerui.library

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import co.pririno.model.CancelReservePost
import co.pririno.model.LibraryBookBorrowResult
import co.pririno.model.LibraryBookDetail
import co.pririno.model.LibraryBookDetailPost
import co.pririno.model.LibraryBookDetailResult
import co.pririno.model.LibraryBookReservePost
import co.pririno.model.ReaderDbUtils
import co.pririno.model.RestResult
import co.pririno.model.ReturnBookPost
import co.pririno.reader.DimenIds
import life.tti.readerui.activity.DialogHelper
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.tti.readerui.activity.WebViewActivity
import life.readerui.requestRest
import logging.AppLogger

/**
 * Activity hosting the library book detail page.
 */
class LibraryBookDetailActivity : AppCompatActivity() {

    /**
     * Both ids come from the launching intent in onCreate and are 0 when the extra is absent;
     * every request built here copies them in at call time.
     */
    private var libraryId: Long = 0
    internal var libBookId: Long = 0
    /**
     * Last detail delivered by loadBookDetail, null until a load succeeds or after a failed load;
     * return, cancel and reserve read their ids from it.
     */
    internal var bookDetail: LibraryBookDetail? = null
    /**
     * lateinit, so touching it before assignment throws; the screen only calls it after a WebView
     * has been stored in state.
     */
    internal lateinit var controller: BookDetailBridge

    /**
     * Sends a borrow request for the current library and book ids; unlike the other actions it
     * checks nothing locally, so it can run before any detail has loaded.
     */
    internal fun borrowLibraryBook(onLoadingChange: (Boolean) -> Unit, onSuccess: () -> Unit) {
        onLoadingChange(true)

        val activity = this
        val request = LibraryBookDetailPost().apply {
            this.libraryId = this@LibraryBookDetailActivity.libraryId
            this.libBookId = this@LibraryBookDetailActivity.libBookId
        }
        requestRest(
            this,
            ReaderDbUtils.getReaderStore(activity)::borrowLibraryBook,
            request,
        ) { result: LibraryBookBorrowResult ->
            onLoadingChange(false)
            // onLoadingChange(false) runs before the branch, so the button is re-enabled on
            // failure as well as on success.
            if (result.success) {
                // The toast is posted through runOnUiThread, while onSuccess is invoked directly
                // on whatever thread delivers the result.
                activity.runOnUiThread {
                    Toast.makeText(
                        activity, activity.getString(ResIdsString.library_borrow_success),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                onSuccess()
            } else {
                // The first server message is shown; with an empty list the ByteTransforms
                // fallback is used instead.
                val errorMsg = result.errorMessages.firstOrNull() ?: ByteTransforms.transform(byteArrayOf(), byteArrayOf())
                Log.d(
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + result.errorMessages
                )
                activity.runOnUiThread {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Validates the stored reservation id and shows a confirm dialog; the loading flag is set only
     * inside the dialog's lambda, not before the dialog appears.
     */
    internal fun confirmCancelReservation(onLoadingChange: (Boolean) -> Unit, onSuccess: () -> Unit) {
        // Only ids that fit into an Int are accepted
        val reservationId = bookDetail?.libReservationId
            ?.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else null }
            ?: run {
                // A null detail, a null id or a value outside Int range ends here with a toast;
                // for example 3_000_000_000, larger than Int.MAX_VALUE, fails the range check.
                runOnUiThread {
                    Toast.makeText(this, ByteTransforms.transform(byteArrayOf(), byteArrayOf()), Toast.LENGTH_SHORT).show()
                }
                return
            }
        // Zero and negative ids also stop here, before any dialog is shown.
        if (reservationId <= 0) {
            runOnUiThread {
                Toast.makeText(this, ByteTransforms.transform(byteArrayOf(), byteArrayOf()), Toast.LENGTH_SHORT).show()
            }
            return
        }

        val activity = this
        DialogHelper.showConfirmDialog(
            activity as Context,
            ResIdsString.library_cancel_reservation_title,
            ResIdsString.library_cancel_reservation_message,
            ResIdsString.library_cancel_reservation_confirm,
        ) {
            onLoadingChange(true)

            val request = co.pririno.model.CancelReservePost().apply {
                // reservationId is the Int narrowed above, captured by the dialog lambda.
                this.reservationId = reservationId
            }
            requestRest(
                activity,
                ReaderDbUtils.getReaderStore(activity)::cancelReservation,
                request,
            ) { result: RestResult ->
                onLoadingChange(false)
                if (result.success) {
                    activity.runOnUiThread {
                        Toast.makeText(
                            activity, activity.getString(ResIdsString.library_cancel_reservation_success),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    onSuccess()
                } else {
                    val errorMsg = result.errorMessages.firstOrNull() ?: ByteTransforms.transform(byteArrayOf(), byteArrayOf())
                    Log.d(
                        ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                        ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + result.errorMessages
                    )
                    activity.runOnUiThread {
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Takes the primary configuration locale and lets WebViewActivity's resolveVariant extension
     * turn it into the parameter string.
     */
    internal fun getLocaleParam(): String {
        val locale = resources.configuration.let {
            // From API 24 the configuration carries a locale list whose first entry is the
            // preferred one; older releases expose only the single deprecated locale field.
            if (Build.VERSION.SDK_INT >= 24)
                it.locales.get(0)
            else
                @Suppress("DEPRECATION") it.locale
        }
        return with(WebViewActivity) { locale.resolveVariant() }
    }

    /**
     * Fetches the detail for the current ids and passes exactly one non-null argument: the detail
     * on success, or an error message otherwise.
     */
    private fun loadBookDetail(onResult: (LibraryBookDetail?, String?) -> Unit) {
        val request = LibraryBookDetailPost().apply {
            this.libraryId = this@LibraryBookDetailActivity.libraryId
            this.libBookId = this@LibraryBookDetailActivity.libBookId
        }
        requestRest(this, ReaderDbUtils.getReaderStore(this)::getLibraryBookDetail, request) { result: LibraryBookDetailResult ->
            if (result.success && result.result != null) {
                onResult(result.result, null)
            } else {
                val errorMsg = result.errorMessages.firstOrNull() ?: ByteTransforms.transform(byteArrayOf(), byteArrayOf())
                Log.d(
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + result.errorMessages
                )
                onResult(null, errorMsg)
            }
        }
    }

    /**
     * Reserving sends the bookId from the loaded detail together with libraryId, not libBookId.
     * Without a loaded detail it toasts and returns before the loading flag is set.
     */
    internal fun reserveLibraryBook(onLoadingChange: (Boolean) -> Unit, onSuccess: () -> Unit) {
        val bookId = bookDetail?.bookId ?: run {
            runOnUiThread {
                Toast.makeText(
                    this, ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        onLoadingChange(true)

        val activity = this
        val request = LibraryBookReservePost().apply {
            this.libraryId = this@LibraryBookDetailActivity.libraryId
            this.bookId = bookId
        }
        requestRest(
            this,
            ReaderDbUtils.getReaderStore(activity)::reserveLibraryBook,
            request,
        ) { result: RestResult ->
            onLoadingChange(false)
            if (result.success) {
                activity.runOnUiThread {
                    val msg = activity.getString(ResIdsString.library_reserve_success)
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                }
                onSuccess()
            } else {
                val errorMsg = result.errorMessages.firstOrNull() ?: ByteTransforms.transform(byteArrayOf(), byteArrayOf())
                Log.d(
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + result.errorMessages
                )
                activity.runOnUiThread {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Return needs the borrow record id from the detail, narrowed to a positive Int as in cancel.
     * Null, out-of-range, zero or negative values stop with a toast before any request is sent.
     */
    internal fun returnLibraryBook(onLoadingChange: (Boolean) -> Unit, onSuccess: () -> Unit) {
        // Only ids that fit into an Int are accepted
        val borrowIdInt = bookDetail?.libBorrowId
            ?.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else null }
        if (borrowIdInt == null || borrowIdInt <= 0) {
            runOnUiThread {
                Toast.makeText(this, ByteTransforms.transform(byteArrayOf(), byteArrayOf()), Toast.LENGTH_SHORT).show()
            }
            return
        }

        onLoadingChange(true)

        val activity = this
        val request = ReturnBookPost().apply {
            this.libBorrowId = borrowIdInt
        }
        requestRest(
            this,
            ReaderDbUtils.getReaderStore(activity)::returnLibraryBook,
            request,
        ) { result: RestResult ->
            onLoadingChange(false)
            if (result.success) {
                activity.runOnUiThread {
                    Toast.makeText(
                        activity, activity.getString(ResIdsString.library_return_success),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                onSuccess()
            } else {
                // Unlike the other actions, a blank first message is also skipped in favour of the
                // localized return-failed string, and the error goes to AppLogger rather than Log.
                val errorMsg = result.errorMessages.firstOrNull()?.takeIf { it.isNotBlank() }
                    ?: activity.getString(ResIdsString.library_return_failed)
                AppLogger.tag(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
                    .log(ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + result.errorMessages)
                activity.runOnUiThread {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {
        /**
         * Starts the screen with the two ids as Long extras; these keys must match the ones
         * onCreate reads back.
         */
        fun launch(context: Context, libraryId: Long, libBookId: Long) {
            context.startActivity(
                Intent(context, LibraryBookDetailActivity::class.java).apply {
                    putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), libraryId)
                    putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), libBookId)
                }
            )
        }
    }

    // ── Composable UI ──

    @Composable
    fun BookDetailContent(
        detail: LibraryBookDetail?,
        isLoading: Boolean = false,
        modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
        onActionDone: Function1<Boolean, Unit> = { },
        onCancelDone: Function0<Unit> = { },
    ) {
        // The label and the onClick below test the same conditions in the same order, so change
        // them together. Borrowed wins over reserved. With neither set, 2 available copies gives
        // borrow and 0 gives reserve.
        val buttonLabel = when {
            detail == null -> getString(ResIdsString.library_borrow)
            detail.isUserBorrowed -> getString(ResIdsString.library_return)
            detail.isUserReserved -> getString(ResIdsString.library_cancel_reservation)
            detail.availableCopies > 0 -> getString(ResIdsString.library_borrow)
            else -> getString(ResIdsString.library_reserve)
        }

        Surface(
            color = colorResource(DimenIds.bar_background),
            shadowElevation = 6.dp,
        ) {
            Button(
                onClick = {
                    when {
                        // A null detail does nothing; the button is also disabled in that case.
                        detail == null -> Unit
                        // Every action gets onActionDone as its loading callback and onCancelDone
                        // as its success callback; the screen passes a detail reload as
                        // onCancelDone.
                        detail.isUserBorrowed -> returnLibraryBook(onActionDone, onCancelDone)
                        detail.isUserReserved -> confirmCancelReservation(onActionDone, onCancelDone)
                        detail.availableCopies > 0 -> borrowLibraryBook(onActionDone, onCancelDone)
                        else -> reserveLibraryBook(onActionDone, onCancelDone)
                    }
                },
                enabled = detail != null && !isLoading,
                modifier = modifier,
            ) {
                Text(text = buttonLabel)
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun LibraryBookDetailScreen() {
        // ── State ──
        val isLoading = remember { mutableStateOf(true) }
        val errorMessage = remember { mutableStateOf<String?>(null) }
        val webView = remember { mutableStateOf<WebView?>(null) }
        // Tells whether the WebView page has loaded. Until it has, the controller only stores the
        // detail and nothing is pushed to the page.
        val pageLoaded = remember { mutableStateOf(false) }
        val currentBookDetail = remember { mutableStateOf<co.pririno.model.LibraryBookDetail?>(null) }
        // Loading flag for the bottom-button actions, kept separate from isLoading, which covers
        // the initial page load.
        val isActionLoading = remember { mutableStateOf(false) }

        // ── Load book detail from REST API ──
        LaunchedEffect(libBookId) {
            // Runs on first composition and again whenever libBookId changes. The result goes both
            // to the field the action methods read and to the state that recomposes the button.
            loadBookDetail { result, error ->
                bookDetail = result
                currentBookDetail.value = result
                errorMessage.value = error
                isLoading.value = false
                // If WebView already exists, update controller
                if (result != null && webView.value != null) {
                    // setDetail runs as soon as a WebView exists, but pushInitState and
                    // sendBookDetail also wait for pageLoaded.
                    controller.setDetail(result)
                    if (pageLoaded.value) {
                        controller.pushInitState()
                        controller.sendBookDetail()
                    }
                }
            }
        }

        // The bottom bar's reload after a successful action updates only bookDetail and
        // currentBookDetail. It ignores the error and leaves errorMessage and the controller
        // untouched, so a failed reload sets the detail to null and disables the button.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(ResIdsString.library_book_detail_title)) },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(DimenIds.bar_background),
                    ),
                )
            },
            bottomBar = {
                BookDetailContent(
                    detail = currentBookDetail.value,
                    isLoading = isActionLoading.value,
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    onActionDone = { isActionLoading.value = it },
                ) { loadBookDetail { d, _ -> bookDetail = d; currentBookDetail.value = d } }
            },
            containerColor = colorResource(DimenIds.page_background),
        ) { innerPadding ->
            LibraryBookDetailContent(
                isLoading, errorMessage, this@LibraryBookDetailActivity, pageLoaded, webView, isActionLoading
            ).Content(innerPadding)
        }
    }

    // ── Lifecycle ──

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLongExtra returns 0 when the extra is missing, and that 0 is sent unchanged in later
        // requests.
        libraryId = intent.getLongExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), 0)
        libBookId = intent.getLongExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), 0)

        // Content is set only after both ids are read, because the screen's first load uses them.
        setContent {
            LibraryBookDetailScreen()
        }
    }
}
