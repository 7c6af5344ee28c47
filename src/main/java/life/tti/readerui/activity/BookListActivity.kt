/*
 * An abstract Android screen that shows the user's library as a paged list, with pull-to-refresh,
 * load-more, and tap actions that either open a downloaded book or queue its download. Subclasses
 * supply the title and `loadBooks`. Each row's state comes from `getBookState`, which combines a
 * snapshot of local database books, the online flag, saved ids and the latest download record. A
 * batch download runs in this order: the menu action calls `startOneClickDownload`, which gathers
 * every page into `pendingBooks`; `showDownloadConfirmDialog` filters them into `selectedBooks`;
 * confirming enqueues the tasks; then `observeDownloadStates` tracks progress until every selected
 * task finishes. The selection-mode flag, the failure flag and `selectedBooks` live in the
 * companion object, so they are shared by all instances and outlive any single activity.
 */
package life.tti.readerui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.pririno.model.Book
import co.pririno.model.BookItem
import co.pririno.model.BooksResult
import co.pririno.model.PagedPost
import co.pririno.model.ServiceLocator
import co.pririno.reader.LibraryActivity

import com.google.gson.Gson

import dialog.AlertDialogHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import life.tti.readerui.Adapter.LibraryBookAdapter
import life.readerui.R
import life.readerui.StringCipher
import life.readerui.bookshelf.BookFileFactory
import life.readerui.bookshelf.BookFileInfo
import life.readerui.bookshelf.BookshelfDownloadManager
import life.readerui.bookshelf.DownloadRecord
import life.readerui.bookshelf.DownloadStatus
import life.readerui.launchRequest
import life.readerui.setRefreshColors
import life.readerui.ReaderAppKt
import life.readerui.ViewIds
import life.tti.readerui.view.ExListView
import life.tti.readerui.view.SharedPrefsHelper

import life.tti.common.model.SessionState

/**
 * Base class for the book-list screens. `loadBooks` is called after `currentPage` has been set to
 * the page wanted. The load-more footer and `isLastPage` read `currentPage` and `totalPages`, so
 * an implementation must keep `books` and those counters in step.
 */
abstract class BookListActivity : LibraryActivity(), SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private val optionsMenuEnabled = true
    /**
     * Ids parsed from a JSON int array in shared preferences during `onCreate`, passed as a set to
     * the state resolver.
     */
    private val savedIds = ArrayList<Int>()
    val books: MutableList<BookItem> = mutableListOf()

    /**
     * Batch-download candidates from every page, collected before the eligibility filter in
     * `showDownloadConfirmDialog`.
     */
    private val pendingBooks: MutableList<BookItem> = mutableListOf()
    /**
     * Both local collections are refilled from the database by `onCreate` and `refreshLocalBooks`.
     * `getBookState` reads `localBooks` under its monitor.
     */
    val localBooks: MutableList<Book> = mutableListOf()
    val localBookMap: MutableMap<Int, Book> = mutableMapOf()

    private var bookCache = HashMap<Int, Book>()
    /**
     * Latest download records, replaced as a whole on each emission of the download manager's
     * state flow.
     */
    private var downloadStates: Map<Int, DownloadRecord> = emptyMap()
    /**
     * Ids of the tasks enqueued for the current batch. When this is empty, `getSelectedIds` falls
     * back to the `bookId`s in `selectedBooks`.
     */
    private var selectedIds: Set<Int> = emptySet()
    /**
     * Completed ids from the previous emission, kept so that only new completions trigger a
     * database reload.
     */
    private var previousCompletedIds: Set<Int> = emptySet()

    /**
     * Page counter used only by `fetchPage` during the all-pages fetch. It is separate from
     * `currentPage`, which drives the visible list.
     */
    private var nextPage = 1
    private var online = false
    /**
     * Time of the last accepted open, used for the 3-second debounce in the row tap handler.
     */
    private var lastClickTime = 0L
    private var observeJob: Job? = null
    private var countView: TextView? = null
    private var hasPendingSelection = false

    var currentPage = 1
    var totalPages = 0
    var totalRecord = 0
    var pageSize = 0
    var scrollPosition = 0
    var selectedIndex = 0
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    protected lateinit var adapter: LibraryBookAdapter
    private var listView: ExListView? = null

    abstract fun getToolbarTitle(): String

    abstract fun loadBooks()

    /**
     * A record is kept only when its `path` is null, empty, or equal to the expected value. For
     * example, a record with path "a" checked against "b" yields null, so the row shows no
     * download status even though the book id matches.
     */
    private fun findDownloadState(book: BookItem, expectedSourceType: String): DownloadRecord? {
        val state = downloadStates[book.bookId] ?: return null
        val state2 = state.path
        if (state2 != null && state2.length != 0 && state2 != expectedSourceType) {
            return null
        }
        return state
    }

    /**
     * Called for every adapter row and every tap. It copies `localBooks` under the list's monitor
     * so the resolver works on a stable snapshot, resolves the base state, and then overlays the
     * matching download record.
     */
    protected fun getBookState(book: BookItem): BookActionState {
        val snapshot = synchronized(localBooks) { localBooks.toList() }
        val actionResolver = BookActionResolver
        val resolveState = actionResolver.resolveState(book, snapshot, isOnline(), savedIds.toSet())
        return actionResolver.withDownloadStatus(resolveState, findDownloadState(book, resolveState.bookId))
    }

    /**
     * Rebuilds `selectedBooks` from `pendingBooks`, keeping books that are not downloaded and
     * whose `salesModel` is not 1 (null counts as eligible). Example: 3 pending books, one already
     * downloaded and one with `salesModel` 1, leave 1 selected and show the dialog. With no
     * pending books, nothing is shown at all.
     */
    fun showDownloadConfirmDialog() {
        selectedBooks.clear()
        if (pendingBooks.size > 0) {
            for (bookItem in pendingBooks) {
                val state = getBookState(bookItem)
                if (!state.isDownloaded) {
                    val salesModel = bookItem.salesModel
                    if ((salesModel == null || salesModel != 1)) {
                        selectedBooks.add(bookItem)
                    }
                }
            }
            if (selectedBooks.size > 0) {
                AlertDialogHelper.create(this).setMessage(R.string.prompt_batch_download).setPositiveButton(R.string.action_yes, { _, _ ->
                    this.enterSelectionMode()
                }).setNegativeButton(
                    R.string.action_no,
                    { dialogInterface, _ ->
                        this.clearPendingSelection(dialogInterface)
                    },
                ).show().setCanceledOnTouchOutside(false);
            } else {
                Toast.makeText(this, getString(R.string.msg_batch_no_available), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * `selectionMode` is set before enqueuing, so the tap handler and the download menu item
     * refuse new work while this batch runs.
     */
    private fun enterSelectionMode() {
        Log.w(
            logTag,
            StringCipher.transform(byteArrayOf(), byteArrayOf()) + selectedBooks.size +
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) + selectedBooks.map { it.bookId }
        )
        selectionMode = true
        countView = findViewById(R.id.countsView)
        countView?.text = getString(R.string.msg_download_in_progress)
        countView?.visibility = View.VISIBLE

        // Start downloads immediately
        startDownloads(selectedBooks)
    }

    private fun clearPendingSelection(dialog: DialogInterface) {
        selectedBooks.clear()
    }

    /**
     * Books whose task creation fails are dropped. If none remain, `finishDownloads` ends
     * selection at once.
     */
    fun startDownloads(bookList: List<BookItem>) {
        val items = bookList.mapNotNull { book ->
            createDownloadTask(book, getBookState(book))
        }
        if (items.isEmpty()) {
            Log.w(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()))
            finishDownloads()
            return
        }
        // These task ids are what `updateSelectionCount` and `finishSelectionIfIdle` look up in
        // `downloadStates` while the batch runs.
        selectedIds = items.map { it.id }.toSet()
        Log.w(
            logTag,
            StringCipher.transform(byteArrayOf(), byteArrayOf()) + items.size +
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) + selectedIds
        )
        BookshelfDownloadManager.enqueueDownloads(items)
        // Shows the initial count, for example "0/3", right after enqueuing.
        updateSelectionCount()
    }

    fun updatePublisher(books: List<BookItem>) {
        // Each book is saved through the book DAO inside a `launchRequest` block, one call per
        // book in list order.
        val bookDao = ServiceLocator.getPririnoDB(this).bookDao()
        launchRequest {
            for (book in books) {
                bookDao.saveBookInfo(book)
            }
        }
    }

    /**
     * The completion toast is requested only if no failure was recorded. The flag is then reset
     * for the next batch, and local books are reloaded so finished rows show as downloaded.
     */
    fun finishDownloads() {
        Log.w(
            logTag,
            StringCipher.transform(byteArrayOf(), byteArrayOf()) + hasFailedDownloads +
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) + getSelectedIds()
        )
        endSelection(!hasFailedDownloads)
        hasFailedDownloads = false
        refreshLocalBooks(null)
    }

    /**
     * Always notifies the adapter. `updateLoadState` below notifies only when books is non-empty.
     */
    fun refreshListAndEmptyState() {
        this.listView!!.setLoadCompleted(isLastPage())
        adapter.notifyDataSetChanged()
        if (books.size > 0) {
            findViewById<View>(R.id.emptyView).visibility = View.INVISIBLE
        } else {
            findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
        }
    }

    fun updateLoadState() {
        listView!!.setLoadCompleted(isLastPage())
        if (books.size > 0) {
            val emptyView = findViewById<View>(R.id.emptyView)
            emptyView.setVisibility(View.INVISIBLE)
            adapter.notifyDataSetChanged()
        } else {
            val emptyView = findViewById<View>(R.id.emptyView)
            emptyView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Example: with `currentPage` 2 and `totalPages` 3 this is false, so load-more fetches page 3.
     * With `totalPages` still 0 it is true.
     */
    private fun isLastPage(): Boolean {
        return currentPage >= totalPages
    }

    /**
     * Empties the list, cache and footers and redraws before going back to page 1, so rows from
     * the old load never mix with the new first page.
     */
    fun resetAndLoad() {
        books.clear()
        bookCache.clear()
        listView!!.removeFooters()
        adapter.notifyDataSetChanged()
        currentPage = 1
        loadBooks()
    }

    /**
     * The adapter gets the `books` list itself, so changes to `books` appear after
     * `notifyDataSetChanged`. The second lambda is the row tap handler.
     */
    fun initListView() {
        listView = findViewById(R.id.booklist)
        adapter = LibraryBookAdapter(
            this,
            books,
                { getBookState(it) },
                { bookAdapter, _, position ->
                    if (selectionMode) {
                        Toast.makeText(this, getString(R.string.warn_download_batch_in_progress), Toast.LENGTH_LONG).show()
                    } else {
                        val book = bookAdapter.getItem(position)
                        val state = getBookState(book)
                        val salesModel = book.salesModel
                        // Rows with `salesModel` 1 ignore taps, matching their exclusion from
                        // batch downloads.
                        if (salesModel != null && salesModel == 1) {
                            return@LibraryBookAdapter
                        }
                        if (state.isSelected) {
                            return@LibraryBookAdapter
                        }
                        // A downloaded, non-favorite book opens, with taps within 3000 ms of the
                        // last accepted one ignored. Every other case goes to `downloadBook`.
                        if (state.isDownloaded && !state.isFavorite) {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastClickTime >= 3000) {
                                lastClickTime = currentTime
                                val dBook = state.book
                                if (dBook != null) {
                                    openBook(dBook, SessionState.email)
                                }
                            }
                        } else {
                            downloadBook(book, state)
                        }
                    }
                }
        )

        listView!!.setAdapter(adapter)
        // Set loading listener
        listView!!.setOnLoadMoreListener {
            if (!isLastPage()) {
                // `currentPage` is advanced before `loadBooks`, which reads it as the page to
                // fetch.
                currentPage++
                loadBooks()
            } else {
                // No more data
                listView!!.setLoadCompleted(true)
            }
        }
        listView!!.setOnItemClickListener(this)
    }

    private fun downloadBook(book: BookItem, state: BookActionState) {
        val downloadTask = createDownloadTask(book, state)
        if (downloadTask != null) {
            BookshelfDownloadManager.enqueueDownloads(listOf(downloadTask))
        }
    }

    /**
     * The fourth argument is `getSubscribedBookCount()` only when `state.bookId` equals the fixed
     * transformed string, and 0 otherwise. Any exception yields null, so one bad book is skipped
     * instead of aborting a batch.
     */
    private fun createDownloadTask(book: BookItem, state: BookActionState): BookFileInfo? {
        return try {
            BookFileFactory.fromBookItem(
                this,
                book,
                state.bookId,
                if (state.bookId == StringCipher.transform(byteArrayOf(), byteArrayOf())) getSubscribedBookCount() else 0
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun getSubscribedBookCount(): Int {
        // Returns `selectionIndex` when this instance is a `SubscribeBooksActivity`, and 0 for any
        // other subclass.
        return (this as? SubscribeBooksActivity)?.selectionIndex ?: 0
    }

    /**
     * This class leaves `online` false. The method is open so a subclass can supply the value used
     * by `getBookState`.
     */
    open fun isOnline(): Boolean {
        return online
    }

    /**
     * Fetches page `nextPage`, keeps its results while `currentPage` does not exceed `totalPage`,
     * and shows the dialog on the UI thread once `currentPage` equals `totalPage`. Otherwise it
     * advances and fetches the next page. Example: with `totalPage` 3, pages 1, 2 and 3 are
     * fetched and the dialog appears after page 3.
     */
    tailrec suspend fun loadAllData() {
        val data = fetchPage()
        if (data.currentPage <= data.totalPage) {
            pendingBooks.addAll(data.result)
        }
        if (data.currentPage == data.totalPage) {
            this.runOnUiThread { showDownloadConfirmDialog() }
        } else {
            nextPage++
            loadAllData()
        }
    }

    suspend fun fetchPage(): BooksResult {
        // The request carries `nextPage` and the session email, not the visible list's
        // `currentPage`.
        val mBody = PagedPost()
        mBody.page = nextPage
        mBody.email = SessionState.email
        return ServiceLocator.getReaderStore(this).listBooksPage(mBody)
    }

    /**
     * If every page is already shown, the loaded books are used directly. Otherwise all pages are
     * fetched again from page 1 in `lifecycleScope`.
     */
    fun startOneClickDownload() {
        pendingBooks.clear()
        if (!isLastPage()) {
            Toast.makeText(this, getString(R.string.hint_download_all_pages), Toast.LENGTH_SHORT)
                .show()
            this.nextPage = 1
            lifecycleScope.launch { loadAllData() }
        } else {
            pendingBooks.addAll(books)
            showDownloadConfirmDialog()
        }
    }

    override fun onRefresh() {
        resetAndLoad()
    }

    open fun hasOptionsMenu(): Boolean {
        return optionsMenuEnabled
    }

    /**
     * `initListView` must run before `resetAndLoad`, which dereferences `listView` and the
     * adapter. If selection mode is still on from an earlier instance, the counter is shown again
     * and the batch may be closed right away.
     */
    fun setupViews() {
        findViewById<View>(R.id.action_user).setOnClickListener { view ->
            LoginActivity.openHome(this)
            ReaderAppKt.pririnoHomeActivity?.selectTab(ViewIds.navMyInfo)
        }
        initListView()
        resetAndLoad()
        observeDownloadStates()
        if (selectionMode) {
            countView = findViewById<TextView?>(R.id.countsView)
            countView?.visibility = View.VISIBLE
            finishSelectionIfIdle(false)
            updateSelectionCount()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved ids are read before `super.onCreate`, and the local book load is launched in the
        // background, so early rows may resolve against empty local collections until
        // `refreshLocalBooks` runs.
        savedIds.clear()
        SharedPrefsHelper.withPrefs(this) { prefs ->
            val id = prefs.getString(StringCipher.transform(byteArrayOf(), byteArrayOf()), null)
            if (id != null) {
                // The stored value is parsed as a JSON int array.
                val list = Gson().fromJson(id, IntArray::class.java)
                savedIds.addAll(list.toList())
            }
        }
        launchRequest {
            loadLocalBooks(ServiceLocator.getPririnoDB(this), localBookMap)
            loadLocalBookEntries(ServiceLocator.getPririnoDB(this), localBooks)
        }
        super.onCreate(savedInstanceState)
        // The layout must be set before any `findViewById` below.
        setContentView(R.layout.activity_myrecent)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        findViewById<TextView>(R.id.tab_title).setText(getToolbarTitle())
        bindToolbarNavigation(toolbar)
        if (hasOptionsMenu()) {
            toolbar.inflateMenu(R.menu.activity_bibliography)
            toolbar.setOnMenuItemClickListener { item ->
                val id = item.itemId
                when (id) {
                    R.id.action_search -> {
                        startActivity(Intent(this@BookListActivity, SearchMyBooksActivity::class.java))
                    }

                    R.id.action_download -> {
                        if (!selectionMode) {
                            startOneClickDownload()
                        } else {
                            Toast.makeText(this, getString(R.string.msg_download_in_progress), Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // Returning true marks every menu click as handled, including ids not matched
                // above.
                true
            }
        }

        // Swipe refresh
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setRefreshColors()
        setupViews()
    }

    /**
     * Static state shared by all instances. `isSelectionModeActive` exposes the flag read-only.
     */
    companion object {
        private var selectionMode = false
        private var hasFailedDownloads = false
        private val selectedBooks: MutableList<BookItem> = mutableListOf()
        val isSelectionModeActive: Boolean
            get() = selectionMode
        private val logTag = MyBooksActivity::class.java.simpleName
        private var prefKey = StringCipher.transform(byteArrayOf(), byteArrayOf())
        private var prefName = StringCipher.transform(byteArrayOf(), byteArrayOf())
    }

    override fun onDestroy() {
        super.onDestroy()
        observeJob?.cancel()
    }

    /**
     * Any earlier collector is cancelled first so only one updates `downloadStates`.
     * `collectLatest` cancels handling of an emission that is still running when a newer one
     * arrives.
     */
    private fun observeDownloadStates() {
        observeJob?.cancel()
        observeJob = lifecycleScope.launch {
            BookshelfDownloadManager.downloadStateFlow.collectLatest { states ->
                this@BookListActivity.downloadStates = states
                val currentCompletedIds = states.filterValues { it.status == DownloadStatus.COMPLETED }.keys
                // Example: previously `{1}`, now `{1, 2}` gives `{2}`, so local books are reloaded
                // before the count is updated.
                val newlyCompletedIds = currentCompletedIds - previousCompletedIds
                previousCompletedIds = currentCompletedIds

                if (newlyCompletedIds.isNotEmpty()) {
                    this@BookListActivity.refreshLocalBooks {
                        if (selectionMode) {
                            finishSelectionIfIdle(false)
                            updateSelectionCount()
                        }
                    }
                } else if (::adapter.isInitialized) {
                    this@BookListActivity.runOnUiThread {
                        adapter.notifyDataSetChanged()
                        if (selectionMode) {
                            finishSelectionIfIdle(false)
                            updateSelectionCount()
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts completed, failed and cancelled records among the selected ids. An id with no record
     * counts toward the total but not as finished. Example: 4 selected with 2 completed, 1 failed
     * and 1 downloading gives "3/4" and sets the failure flag. At "4/4" the batch ends.
     */
    private fun updateSelectionCount() {
        val activeIds = getSelectedIds()
        if (!isSelectionModeActive || activeIds.isEmpty()) {
            return
        }

        val activeStates = activeIds.mapNotNull { downloadStates[it] }
        val finishedCount = activeStates.count {
            it.status == DownloadStatus.COMPLETED ||
                    it.status == DownloadStatus.FAILED ||
                    it.status == DownloadStatus.CANCELLED
        }

        val successCount = activeStates.count { it.status == DownloadStatus.COMPLETED }
        val failedCount = finishedCount - successCount
        val totalCount = activeIds.size

        val countText = "$finishedCount/$totalCount"
        val messageFormat = getString(R.string.msg_download_count)
        countView?.text = String.format(messageFormat, countText)

        if (failedCount > 0) {
            hasFailedDownloads = true
        }
        if (finishedCount >= totalCount) {
            finishDownloads()
        }
    }

    /**
     * Reloads both local collections, then on the UI thread redraws the list if it exists and runs
     * the optional callback.
     */
    private fun refreshLocalBooks(onComplete: (() -> Unit)?) {
        launchRequest {
            loadLocalBooks(ServiceLocator.getPririnoDB(this), localBookMap)
            loadLocalBookEntries(ServiceLocator.getPririnoDB(this), localBooks)
            this@BookListActivity.runOnUiThread {
                if (::adapter.isInitialized) {
                    adapter.notifyDataSetChanged()
                }
                onComplete?.invoke()
            }
        }
    }

    /**
     * Ends selection when there are no selected ids. Otherwise it pins `selectedIds` to the
     * current set and ends the batch once no record is queued or downloading. An id with no record
     * counts as not in progress.
     */
    private fun finishSelectionIfIdle(showToastOnFinish: Boolean) {
        if (!isSelectionModeActive) {
            return
        }

        val activeIds = getSelectedIds()
        if (activeIds.isEmpty()) {
            endSelection(false)
            return
        }

        selectedIds = activeIds
        val activeStates = activeIds.mapNotNull { downloadStates[it] }
        val isWorkInProgress = activeStates.any {
            it.status == DownloadStatus.QUEUED || it.status == DownloadStatus.DOWNLOADING
        }
        Log.w(
            logTag,
            StringCipher.transform(byteArrayOf(), byteArrayOf()) + activeIds +
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) + activeStates.size +
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) + isWorkInProgress
        )

        if (!isWorkInProgress) {
            val shouldShowToast =
                showToastOnFinish && activeStates.isNotEmpty()
            endSelection(shouldShowToast)
        }
    }

    /**
     * The counter is hidden, and the toast shown, 500 ms later so the final count stays visible
     * briefly. The selection state itself is cleared at once.
     */
    private fun endSelection(showToast: Boolean) {
        Log.w(
            logTag,
            StringCipher.transform(byteArrayOf(), byteArrayOf()) + showToast +
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) + getSelectedIds()
        )
        countView?.run {
            postDelayed({
                this@BookListActivity.countView?.visibility = View.GONE
                if (showToast) {
                    Toast.makeText(
                        this@BookListActivity,
                        getString(R.string.msg_download_complete),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }, 500L)
        }
        selectionMode = false
        selectedBooks.clear()
        selectedIds = emptySet()
    }

    private fun getSelectedIds(): Set<Int> {
        return if (selectedIds.isNotEmpty()) {
            selectedIds
        } else {
            selectedBooks.map { it.bookId }.toSet()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position equal to `books.size` is past the last book (the list's footer row) and is
        // ignored.
        if (position == books.size) {
            return
        }
        val book = books[position]
        // Only books with `shelfStatus` 1 open the detail screen on a plain item click.
        if (book.shelfStatus == 1) {
            BookDetailActivity.start(this, book.bookId)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Local books are reloaded first, then the list restarts from page 1, so rows reflect
        // downloads made while the screen was stopped.
        this.refreshLocalBooks { resetAndLoad() }
    }
}
