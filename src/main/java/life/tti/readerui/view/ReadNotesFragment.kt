/*
 * Shows a paged list of books that have pending highlight entries, and lets the user open,
 * download or subscribe to each one. initData reads owned book ids from shared preferences, then
 * loads local books and the highlight entries with a positive count from the database.
 * loadNextPage asks the server for up to maxPerLoad missing books, and buildItems then turns the
 * next pending entries into list rows. A cursor, nextPending, walks pendingItems across pages, and
 * onRefresh resets it along with items and fetchedBooks before reloading. Downloads start from the
 * click dialog and are tracked through BookshelfDownloadManager's state flow, with an overlay and
 * progress bar covering the list until the tracked download ends.
 */
package life.tti.readerui.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.pririno.model.Book
import co.pririno.model.BookAndStat
import co.pririno.model.BooksByIdPost
import co.pririno.model.PririnoDB
import co.pririno.model.ProgressState
import co.pririno.model.ReaderDbUtils
import co.pririno.subscribe.SubscribeActivity

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import life.readerui.ByteTransforms
import life.readerui.ColorIds
import life.readerui.ItemIds
import life.readerui.LayoutIds
import life.readerui.ReaderAppKt
import life.readerui.StringRes
import life.readerui.launchRequest
import life.readerui.requestRest
import life.readerui.setRefreshColors
import life.tti.readerui.Adapter.BookListAdapter
import life.readerui.bookshelf.BookFileFactory
import life.readerui.bookshelf.BookLocationChecker
import life.readerui.bookshelf.BookshelfDownloadManager
import life.readerui.bookshelf.DownloadStatus
import life.tti.common.model.SessionState

import dialog.AlertDialogHelper

/**
 * Implements the swipe listener itself, so a pull on refreshLayout calls onRefresh, the same reset
 * that onResume performs.
 */
class ReadNotesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private val TAG = ReadNotesFragment::class.java.simpleName
    }

    private var emptyView: View? = null
    private var progressBar: ProgressBar? = null
    private var overlayView: View? = null
    /**
     * Assigned in onCreateView; refreshViews and clearLoadMore must not run before that, or the
     * lateinit access throws.
     */
    lateinit var listView: ExListView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private var adapter: BookListAdapter? = null
    /**
     * Id of the single book whose download drives the overlay; while it is null, the state
     * collector ignores every update.
     */
    private var downloadingBookId: Int? = null
    /**
     * Rows backing the adapter; the adapter is given this same list object, so it is cleared and
     * appended in place and never reassigned.
     */
    private val items = ArrayList<BookAndStat>()
    // Ids of books the user owns; decides whether a click offers a download
    // or a subscription.
    private val bookIds = mutableSetOf<Int>()
    /**
     * Local database books, one per id, chosen by putBookIfNewer; clicks look here for a local
     * file.
     */
    private val booksById = mutableMapOf<Int, Book>()
    /**
     * Books fetched from the server for ids missing from booksById; used only to build rows and
     * cleared on each refresh.
     */
    private val fetchedBooks = mutableMapOf<Int, Book>()
    fun getDatabase(): PririnoDB = ReaderDbUtils.getPririnoDB(requireActivity())
    fun getBooksById() = booksById
    /**
     * Highlight entries waiting to become rows, in database order; each entry's index field is
     * used as a book id.
     */
    val pendingItems: MutableList<ProgressState> = ArrayList()
    // Index of the first pending entry not yet shown or skipped; entries whose book can't be found are skipped.
    private var nextPending = 0
    private var loadJob: Job? = null
    /**
     * Caps both the ids requested per server call and the rows added per page.
     */
    private val maxPerLoad = 10;

    /**
     * Several database rows can share one id; the first is kept and replaced only when
     * isBetterCandidate prefers the newcomer.
     */
    private fun putBookIfNewer(book: Book) {
        // Note: putIfAbsent doesn't work here since we may have the better book later
        val current = booksById[book.bookId]
        if (current == null || isBetterCandidate(book, current)) {
            booksById[book.bookId] = book
        }
    }

    /**
     * True once the cursor has passed every pending entry, and also true when there are none.
     */
    private fun isBooksAllLoaded(): Boolean {
        return nextPending == pendingItems.size
    }

    /**
     * Shows the overlay and records the id before enqueuing, so the state collector can match
     * updates to this book. If building the file throws, the tracking is undone and nothing is
     * queued.
     */
    private fun startDownload(book: Book) {
        progressBar?.progress = 0
        setDownloading(true)
        downloadingBookId = book.bookId
        val file = try {
            BookFileFactory.fromBook(requireContext(), book, ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        } catch (e: Exception) {
            downloadingBookId = null
            setDownloading(false)
            return
        }
        BookshelfDownloadManager.enqueueDownloads(listOf(file))
    }

    private fun openBook(book: Book) {
        ReadNotesListActivity.launch(requireActivity(), book)
    }

    /**
     * Returns the stored book only when it has a local file; null means the click must offer a
     * download or a subscription.
     */
    private fun findDownloadedBook(bookId: Int): Book? {
        val book = booksById[bookId]
        return if (book != null && BookLocationChecker.hasLocalFile(requireContext(), book)) book else null
    }

    /**
     * Reports a queued or running download for the id. A state whose path is set and differs from
     * the decoded constant counts as not pending.
     */
    private fun isDownloadPending(bookId: Int): Boolean {
        val state = BookshelfDownloadManager.downloadStateFlow.value[bookId] ?: return false
        if (!state.path.isNullOrEmpty() && state.path != ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {
            return false
        }
        return state.status == DownloadStatus.QUEUED || state.status == DownloadStatus.DOWNLOADING
    }

    /**
     * Collection runs in the view lifecycle scope, so it stops when the view is destroyed.
     */
    private fun observeDownloadState() {
        viewLifecycleOwner.lifecycleScope.launch {
            BookshelfDownloadManager.downloadStateFlow.collectLatest { states ->
                val bookId = downloadingBookId ?: return@collectLatest
                val state = states[bookId] ?: return@collectLatest
                if (!state.path.isNullOrEmpty() && state.path != ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {
                    return@collectLatest
                }
                when (state.status) {
                    DownloadStatus.QUEUED -> {
                        progressBar?.progress = 0
                    }
                    DownloadStatus.DOWNLOADING -> {
                        // state.progress is treated as a fraction: 0.42 becomes 42 on the bar.
                        progressBar?.progress = (state.progress * 100).toInt()
                    }
                    DownloadStatus.COMPLETED -> {
                        finishDownload(bookId)
                    }
                    DownloadStatus.FAILED, DownloadStatus.CANCELLED -> {
                        // Failure or cancellation only clears tracking and hides the overlay; no
                        // message is shown.
                        downloadingBookId = null
                        setDownloading(false)
                    }
                }
            }
        }
    }

    /**
     * Clears tracking at once so later emissions for this id are ignored, then re-queries the
     * database for a row of this id with the decoded source type that has a local file.
     */
    private fun finishDownload(bookId: Int) {
        downloadingBookId = null
        val activity = requireActivity() as AppCompatActivity
        val db = getDatabase()
        activity.launchRequest {
            val books = db.bookDao().queryByCategory(SessionState.email)
                .filter { it.bookId == bookId && it.sourceType == ByteTransforms.decode(byteArrayOf(), byteArrayOf()) }
            val localBook = books.firstOrNull { BookLocationChecker.hasLocalFile(activity, it) }
            // Results are applied on the UI thread, and the isAdded and view checks drop them if
            // the fragment has left the screen in the meantime.
            activity.runOnUiThread {
                if (!isAdded || view == null) {
                    return@runOnUiThread
                }
                setDownloading(false)
                // When no row with a local file is found, the overlay closes without a message.
                if (localBook != null) {
                    booksById[bookId] = localBook
                    Toast.makeText(activity, activity.getString(StringRes.download_completed),
                        Toast.LENGTH_LONG).show()
                    onRefresh()
                    openBook(localBook)
                }
            }
        }
    }

    /**
     * Ranks two books of the same id: a local file wins first, then the decoded source type, then
     * the later lastRead. Example: neither has a file and both share a source type, so lastRead 5
     * beats 3; equal values keep the current book.
     */
    private fun isBetterCandidate(candidate: Book, current: Book): Boolean {
        val candidateLocal = BookLocationChecker.hasLocalFile(requireContext(), candidate)
        val currentLocal = BookLocationChecker.hasLocalFile(requireContext(), current)
        if (candidateLocal != currentLocal) {
            return candidateLocal
        }
        if (candidate.sourceType != current.sourceType) {
            return candidate.sourceType == ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
        return candidate.lastRead > current.lastRead
    }

    /**
     * Raising the overlay to z 999 and making it clickable places it above the list so it takes
     * the touches; hiding it drops it to z -1 with a white background. Both views come from
     * onCreateView, and the calls throw if they are still null.
     */
    private fun setDownloading(show: Boolean) {
        overlayView!!.visibility = if (show) View.VISIBLE else View.GONE
        progressBar!!.visibility = if (show) View.VISIBLE else View.GONE
        ViewCompat.setZ(overlayView!!, if (show) 999f else -1f)
        var color = resources.getColor(ColorIds.overlay_background, null)
        color = if (show) color else Color.WHITE
        overlayView!!.setBackgroundColor(color)
        overlayView!!.isClickable = show
    }

    /**
     * Walks pending entries from the cursor, adding a row for each entry whose book is known
     * locally or from the server and skipping the rest. It stops at the eleventh match without
     * adding it, so the cursor rests there for the next page. Example: cursor 0 and every entry
     * matching gives ten rows and i = 10.
     */
    private fun buildItems() {
        var loopCount = 0
        var i = nextPending
        var size = pendingItems.size
        while (i < size) {
            val highlighter = pendingItems[i]
            val book = booksById[highlighter.index] ?: fetchedBooks[highlighter.index]
            if (book != null) {
                val stat = BookAndStat(book, highlighter)
                if (loopCount == maxPerLoad) {
                    break
                }
                loopCount++
                items.add(stat)
            }
            i++;
        }
        nextPending = i
        // The adapter and views are updated on the UI thread.
        requireActivity().runOnUiThread{refreshViews();}
    }

    /**
     * Collects up to maxPerLoad ids from the cursor onward that are absent from booksById,
     * counting each occurrence, so a repeated id can appear twice. With none missing, rows are
     * built at once; otherwise the server is asked for those books first.
     */
    fun loadNextPage() {
        val booksLack = mutableListOf<Int>()
        var loopCount = 0
        var i = nextPending
        var size = pendingItems.size
        while (i < size) {
            val highlighter = pendingItems[i]
            if (!booksById.containsKey(highlighter.index)) {
                booksLack.add(highlighter.index)
                loopCount++
                if (loopCount == maxPerLoad) {
                    break
                }
            }
            i++;
        }

        if (booksLack.isEmpty()) {
            buildItems()
            return
        }

        val activity = requireActivity() as AppCompatActivity
        val store = ReaderDbUtils.getReaderStore(activity)
        val param = BooksByIdPost(booksLack, SessionState.email)
        requestRest(
            activity, store::listBooksByIds, param) { response ->
            if (!response.success) {
                return@requestRest
            }
            response.result.forEach { bookInfo ->
                val b = Book()
                b.clone(bookInfo)
                fetchedBooks[bookInfo.bookId] = b
            }
            buildItems()
        }
    }

     /**
      * Binds the views, wires the refresh listener, and installs the adapter and load-more
      * listener; the data itself loads later, through onResume.
      */
     override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(LayoutIds.fragment_read_notes, container, false)

        emptyView = rootView.findViewById(ItemIds.empty_view)
        progressBar = rootView.findViewById(ItemIds.progress_bar)
        overlayView = rootView.findViewById(ItemIds.overlay)
        refreshLayout = rootView.findViewById(ItemIds.refresh_layout)!!
        refreshLayout.setOnRefreshListener(this)
        setRefreshColors(refreshLayout)

        listView = rootView.findViewById(ItemIds.list_view)!!
        adapter = BookListAdapter(
            requireActivity(),
            items,
            listView
        ) { _, position ->
            val item = items[position]
            val localBook = findDownloadedBook(item.book.bookId)
            if (localBook != null) {
                openBook(localBook)
                return@BookListAdapter
            }
            if (isDownloadPending(item.book.bookId)) {
                Toast.makeText(context, getString(StringRes.download_in_progress),
                    Toast.LENGTH_LONG).show()
                return@BookListAdapter
            }
            val builder = AlertDialogHelper.create(requireContext())
            val title: Int
            if (!bookIds.contains(item.book.bookId)) {
                title = StringRes.subscribe_prompt
                builder.setPositiveButton(getString(StringRes.subscribe)) { _, _ ->
                    if (ReaderAppKt.requireLogin(requireActivity())) {
                        val subscribeIntent = Intent(requireContext(), SubscribeActivity::class.java)
                        startActivity(subscribeIntent)
                    }
                }
            } else {
                title = StringRes.download_prompt
                builder.setPositiveButton(getString(StringRes.download)) { _, _ ->
                    startDownload(item.book)
                }
                builder.setNegativeButton(getString(StringRes.cancel)) { _, _ -> }
            }
            builder.setMessage(getString(title))
            val dlg = builder.show()
            dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(ColorIds.dialog_positive))
            dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(ColorIds.dialog_negative))
        }
        listView.adapter = adapter
        // Load-more either fetches the next page or marks loading complete once the cursor is at
        // the end.
        listView.setOnLoadMoreListener {
            if (!isBooksAllLoaded()) {
                loadNextPage()
            } else {
                listView.setLoadCompleted(true)
            }
        }

        return rootView
    }

    /**
     * Updates the UI visibility of views based on whether items exist in the list.
     */
    fun refreshViews() {
        listView.setLoadCompleted(isBooksAllLoaded())
        refreshLayout.setRefreshing(false)
        adapter!!.notifyDataSetChanged()
        if (items.isNotEmpty()) {
            emptyView!!.visibility = View.GONE
        } else {
            emptyView!!.visibility = View.VISIBLE
        }
    }

    /**
     * onRefresh calls this before clearing the rows.
     */
    fun clearLoadMore() {
        listView.removeFooters()
    }

    /**
     * Resets booksById, pendingItems and bookIds, then refills them; fetchedBooks, items and the
     * cursor are reset by onRefresh instead.
     */
    fun initData() {
        booksById.clear()
        pendingItems.clear()
        bookIds.clear()

        context?.let { Context ->
            SharedPrefsHelper.withPrefs(Context) {
                val json = it.getString(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), null)
                if (json != null) {
                    // The preference holds a JSON array of ints; these ids join bookIds before the
                    // database rows add more.
                    val array = Gson().fromJson(json, IntArray::class.java)
                    bookIds.addAll(array.toList())
                }
            }
        }

        val activity = requireActivity() as AppCompatActivity
        // A reload started while another is running cancels the older job first.
        loadJob?.cancel()
        loadJob = activity.launchRequest {
            val books = getDatabase().bookDao().queryByCategory(SessionState.email)
            val highlights = getDatabase()
                .podcastDao().getUnsyncedHighlights(SessionState.email)
                .filter { it.count > 0 }
            // the lists are filled on the main thread, and a newer load cancels this one before it fills them
            withContext(Dispatchers.Main) {
                books.forEach {
                    // Only database rows of the decoded source type count as owned, but every row
                    // still competes for booksById.
                    if (it.sourceType == ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {
                        bookIds.add(it.bookId)
                    }
                    putBookIfNewer(it)
                }
                pendingItems.addAll(highlights)
                // The first page loads once the lists have been filled.
                loadNextPage()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    /**
     * Clears the list and reloads it from the database.
     */
    override fun onRefresh() {
        clearLoadMore()

        items.clear()
        // The cursor returns to the start so the first page is rebuilt from pendingItems.
        nextPending = 0
        adapter!!.notifyDataSetChanged()
        fetchedBooks.clear()

        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Download collection depends on viewLifecycleOwner, which exists once onCreateView has
        // returned.
        observeDownloadState()
    }

}
