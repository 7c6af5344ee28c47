/*
 * Hosts the bookshelf as a Compose screen inside a fragment and links it to other activities, REST
 * calls and an event bus. Actions from BookshelfScreen start other screens, the file picker or
 * book search. Search results flow through onImportResult into handleSearchResult, and picked
 * files flow through onActivityResult into importBookFile. Both find the book in the tab groups
 * held by BookshelfViewModel and then open or prepare it. onViewCreated must run before the rest:
 * it configures the view model with the database, attaches a guide overlay to the activity's
 * content view and starts the collectors that later resumes, sticky bus events and tab changes
 * depend on.
 */
package life.readerui.bookshelf

import life.tti.readerui.bookshelf.loadBorrowedBooks
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.pririno.model.Book
import co.pririno.model.BorrowPost
import co.pririno.model.BorrowedBooksResult
import co.pririno.model.PririnoDB
import co.pririno.model.LibraryResult
import co.pririno.model.PagedPost
import co.pririno.model.ServiceLocator
import co.pririno.reader.LibraryActivity
import co.pririno.subscribe.SubscribeActivity
import events.AddToShelfEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import life.readerui.ReaderAppKt
import life.tti.readerui.activity.BookDetailActivity
import life.tti.readerui.activity.LoginActivity
import life.tti.readerui.activity.MyBooksActivity
import life.tti.readerui.library.LibraryBooksActivity
import life.readerui.ItemIds
import life.readerui.StringRes
import life.readerui.StringCipher
import life.readerui.requestRest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import life.tti.readerui.activity.DialogHelper
import life.tti.common.model.SessionState

class BookshelfComposeFragment : Fragment() {
    /**
     * Scoped to this fragment by viewModels(), so it outlives view recreation. The tab groups,
     * loading flags, current tab and selected library read throughout this class all live here.
     */
    private val viewModel: BookshelfViewModel by viewModels()

    /**
     * Lazy, so requireContext() is only called on first use after attach. It is given the
     * application context, not the activity.
     */
    internal val guideController: BookshelfGuideController by lazy {
        BookshelfGuideController(requireContext().applicationContext)
    }

    /**
     * The overlay sits in the activity's content view, outside this fragment's view tree, so
     * onDestroyView must remove it by hand. It is null whenever no view exists.
     */
    private var overlayView: ComposeView? = null

    /**
     * Holds the pending guide coroutine. scheduleGuide cancels the previous one first, so at most
     * one is waiting at any time.
     */
    private var guideJob: Job? = null

    /**
     * Separates the first resume, which picks a cached or uncached reload, from later resumes,
     * which refresh only the current tab.
     */
    private var isFirstResume = true

    /**
     * Registered at construction, as the result API requires registration before the fragment is
     * started. Only book search uses it; file import uses the request-code path in
     * onActivityResult.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onImportResult)

    // 等待书籍准备就绪
    private suspend fun waitForBookReady(
        targetTab: Int,
        bookId: Int,
        sourceType: String,
        borrowId: Int?,
        timeoutMs: Long = 5000
    ): Boolean {
        // elapsedRealtime is monotonic, so a change to the wall clock cannot shorten or stretch
        // the timeout.
        val startTime = SystemClock.elapsedRealtime()
        // Polls every 100 ms. With the default 5000 ms that is about 50 checks before giving up.
        // delay suspends rather than blocks, and it throws if the calling scope is cancelled.
        while (SystemClock.elapsedRealtime() - startTime < timeoutMs) {
            // 检查书籍是否已在列表中
            val book = findBookInTabs(targetTab, bookId, sourceType, borrowId)
            // Only presence matters here. The caller looks the entry up again, and no
            // localFileName is passed, so matching is by id alone.
            if (book != null) {
                return true
            }
            delay(100) // 每100ms检查一次
        }
        // Timed out. The caller only logs a warning.
        return false
    }

    // 在指定 tab 的书籍中查找：优先按本地文件名，其次按借阅 ID 或来源类型
    private fun findBookInTabs(
        targetTab: Int,
        bookId: Int,
        sourceType: String,
        borrowId: Int?,
        localFileName: String = ""
    ): BookshelfEntry2? {
        // Tab 0 is personal groups, 1 is borrowed and 2 is rent-to-buy, all flattened from the
        // current .value snapshots without waiting. Any other index yields an empty list, so the
        // lookup returns null.
        val tabBooks = when (targetTab) {
            0 -> viewModel.personalGroups.value.flatMap { it.books }
            1 -> viewModel.borrowedGroups.value.flatMap { it.books }
            2 -> viewModel.rentToBuyGroups.value.flatMap { it.books }
            else -> emptyList()
        }

        // A non-blank file name wins over every other key. The default empty string skips this
        // step, as in the polling and post-wait lookups.
        if (localFileName.isNotBlank()) {
            val byFileName = tabBooks.firstOrNull { it.localFileName == localFileName }
            if (byFileName != null) {
                return byFileName
            }
        }

        // For the one source type compared here, and only when a borrowId is given, entries are
        // matched by id and borrowId. Otherwise they are matched by id and sourceType. firstOrNull
        // returns the earliest match in group order.
        return if (sourceType == StringCipher.decrypt(byteArrayOf(), byteArrayOf()) && borrowId != null) {
            tabBooks.firstOrNull { it.id == bookId && it.borrowId == borrowId }
        } else {
            tabBooks.firstOrNull { it.id == bookId && it.sourceType == sourceType }
        }
    }

    /**
     * Only RESULT_OK with a non-null Intent reaches handleSearchResult. Cancelled or empty results
     * are dropped.
     */
    private fun onImportResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            handleSearchResult(data)
        }
    }

    /**
     * Receives the file picker started in openFilePicker with REQUEST_CODE_IMPORT_BOOK (42).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_IMPORT_BOOK && resultCode == Activity.RESULT_OK) {
            // Needs both an Intent and its data Uri. The whole Intent is passed on as well, so
            // importBook can read more from it.
            data?.data?.let { importBookFile(it, data) }
        }
    }

    // 处理搜索结果，刷新书架
    fun handleSearchResult(data: Intent) {
        // 获取所有参数（带默认值）
        val bookId = data.getIntExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), -1)
        // Extras fall back to defaults: bookId -1 means missing, isAutoOpen false, sourceType a
        // fixed decrypted value, localFileName empty.
        val isAutoOpen = data.getBooleanExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), false)
        val sourceType = data.getStringExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            ?: StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        val localFileName = data.getStringExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            .orEmpty()
        // borrowId stays null when the extra is absent or holds -1, so -1 counts the same as no
        // loan.
        var borrowId: Int? = null
        if (data.hasExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))) {
            val borrowIdValue = data.getIntExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), -1)
            if (borrowIdValue != -1) {
                borrowId = borrowIdValue
            }
        }

        Log.d(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + bookId +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + isAutoOpen +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + sourceType +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + borrowId +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + localFileName
        )

        // 验证参数
        if (bookId == -1) {
            // Without a book id, only a warning is logged and the current tab stays unchanged.
            Log.w(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            )
            return
        }

        // One source type is refused with a toast before any tab switch or lookup.
        if (sourceType == StringCipher.decrypt(byteArrayOf(), byteArrayOf())) {
            Toast.makeText(
                requireContext(),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // 确定目标Tab
        val targetTab = SortModeMapper.INSTANCE.normalizeMode(
            when (sourceType) {
                // Each known source type maps to a tab index (0, 1 or 2), and unknown types fall
                // to 0. The raw index then passes through normalizeMode before use.
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> 0
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> 2
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> 0
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> 0
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> 1
                else -> 0
            }
        )

        // The tab is switched before any lookup so the shelf shows where the book lives. This also
        // makes the currentTab collector rerun scheduleGuide.
        viewModel.setCurrentTab(targetTab)

        // 需要自动打开：直接在当前数据中查找并打开
        if (isAutoOpen) {
            Log.d(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + bookId +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + sourceType +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + borrowId
            )
            // Auto-open searches only data already loaded, file name included, and never waits. On
            // a miss it only logs, and the tab stays switched.
            val book = findBookInTabs(targetTab, bookId, sourceType, borrowId, localFileName)
            if (book != null) {
                // sourceType and borrowId are passed on so resolveBook can pick the matching copy.
                openBook(book, sourceType, borrowId)
                return
            }
            Log.w(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + bookId +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + sourceType +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + borrowId
            )
        } else {
            Log.d(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + bookId +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + sourceType
            )

            // 等待书籍出现在列表中
            viewLifecycleOwner.lifecycleScope.launch {
                // Runs in the view's lifecycle scope, so leaving the view cancels the
                // up-to-5-second wait.
                val isLoaded = waitForBookReady(targetTab, bookId, sourceType, borrowId)
                if (isLoaded) {
                    val bookEntry =
                        findBookInTabs(targetTab, bookId, sourceType, borrowId)
                    // Uses fileName, not localFileName, and passes it as both cover arguments. The
                    // last argument is true only for the personal tab 0.
                    val bookFileName = bookEntry?.fileName.orEmpty()
                    if (bookFileName.isNotEmpty()) {
                        Log.d(
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + bookFileName +
                                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + bookId
                        )
                        viewModel.updateCover(bookFileName, bookFileName, targetTab == 0)
                        // The opening id is set whether or not a cover update happened.
                        viewModel.setOpeningBookId(bookId)
                    } else {
                        viewModel.setOpeningBookId(bookId)
                    }
                    // reopenBook reads viewModel.currentTab rather than targetTab. The two agree
                    // unless the tab changed during the wait. The book is prepared here rather
                    // than opened.
                    reopenBook(bookId, sourceType, borrowId)
                } else {
                    Log.w(
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + bookId +
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + sourceType +
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + borrowId
                    )
                }
            }
        }
    }

    private fun importBookFile(uri: Uri, data: Intent) {
        // 在主线程协程中导入所选文件
        lifecycleScope.launch(Dispatchers.Main) {
            // Runs in the fragment's own lifecycleScope rather than the view's, so the import
            // keeps running across view recreation until the fragment is destroyed.
            viewModel.importBook(requireContext(), uri, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // Disposes the composition when the view lifecycle is destroyed, in step with
        // onDestroyView, rather than on window detach.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        composeView.setContent {
            BookshelfScreen(
                viewModel = viewModel,
                guideController = guideController,
                onPersonalBooksAction = { startActivity(Intent(requireContext(), MyBooksActivity::class.java)) },
                onImportBooks = { openFilePicker() },
                onSearch = {
                    resultLauncher.launch(Intent(requireContext(), BookSearchActivity::class.java).apply {
                        // The search screen gets an int extra of 0 under a decrypted key. Its
                        // result comes back to onImportResult.
                        putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 0)
                    })
                },
                onPersonalBooksMoreAction = {
                    viewModel.onHomeRequested()
                    LoginActivity.openLoginForResult(requireActivity())
                },
                onAddBooks = {
                    val fragmentActivity = requireActivity()
                    if (fragmentActivity is AppCompatActivity) {
                        fragmentActivity.supportFragmentManager.findFragmentById(android.R.id.content)
                    }
                },
                onBorrowedBookClick = { group ->
                    LibraryBooksActivity.launch(
                        requireContext(),
                        group.libraryId,
                        group.name,
                        group.categories
                    )
                },
                onRentToBuyAction = {
                    if (!SessionState.isLoggedIn) {
                        // Logged-out users still reach the network check below. The subscribe
                        // screen opens whenever the network is available, and this call is the
                        // only difference for them.
                        viewModel.onHomeRequested()
                    }
                    if (ReaderAppKt.isNetworkAvailable(requireActivity())) {
                        startActivity(Intent(requireContext(), SubscribeActivity::class.java))
                    }
                },
                onBookClick = { openBook(it) }
            )
        }
        return composeView
    }

    private fun addBookshelfOverlay() {
        val ctx = requireContext()


        // Starts hidden and is shown by the collector below. translationZ 2000 draws it above its
        // siblings in the content frame.
        val container = ComposeView(ctx).apply {
            visibility = View.GONE
            translationZ = 2000f
            // It is not part of the fragment's view tree, so the composition is tied to window
            // detach, which happens when onDestroyView removes it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                // Accepting the guide enters selection mode and moves the guide to its long-press
                // step. Skipping leaves selection mode and dismisses it.
                BookshelfGuideOverlay(
                    state = guideController.getState().collectAsState().value,
                    onDismiss = { guideController.dismissGuide() },
                    onAction = {
                        viewModel.enterSelectionMode()
                        guideController.advanceToLongPressStep()
                    },
                    onSkip = {
                        viewModel.exitSelectionMode()
                        guideController.dismissGuide()
                    }
                )
            }
        }

        // -1 by -1 is MATCH_PARENT in both directions, so the overlay covers the whole content
        // area.
        requireActivity().findViewById<ViewGroup>(android.R.id.content)!!
            .addView(container, ViewGroup.LayoutParams(-1, -1))

        overlayView = container

        // Visibility is driven outside the composition. It is collected only while the view is at
        // least STARTED, and the HIDDEN step maps to GONE, so a hidden overlay takes no touches.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                guideController.getState().collect { state ->
                    container.visibility =
                        if (state.step == BookshelfGuideStep.HIDDEN) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun loadUserLibraries() {
        // Logged-out users only get a debug log. Only page 1 of the user's libraries is requested.
        if (SessionState.isLoggedIn) {
            val query = PagedPost()
            query.page = 1
            // A host that is not an AppCompatActivity skips the request silently.
            val activity = requireActivity() as? AppCompatActivity ?: return
            val store = ServiceLocator.getReaderStore(activity)
            requestRest(activity, store::getLibraryMe, query) { result: LibraryResult ->
                if (result.success) {
                    // Each library becomes a snapshot with updatedAt left empty. A failed result
                    // leaves whatever libraries the view model already has.
                    val snapshots = result.result.map { l ->
                        BookGroupSnapshot(
                            libraryId = l.libraryId,
                            name = l.name,
                            key = l.key,
                            description = l.description,
                            status = l.status,
                            createdAt = l.createdAt,
                            updatedAt = "",
                            maxBorrowBooks = l.maxBorrowBooks,
                            defaultLoanDays = l.defaultLoanDays,
                            categories = l.categories
                        )
                    }
                    viewModel.onLibrariesLoaded(snapshots)
                }
            }
        } else {
            Log.d(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            )
        }
    }

    private fun openBook(selectedBook: BookshelfEntry2, sourceType: String? = null, borrowId: Int? = null) {
        // Loading is turned on before resolving. It is cleared here on a null book or in
        // launchBook's failure paths, but stays on after a successful launch until resetLoading or
        // a later reset.
        viewModel.setLoading(true)
        System.currentTimeMillis()
        lifecycleScope.launch(Dispatchers.IO) {
            val book = viewModel.resolveBook(selectedBook, sourceType, borrowId)
            // Back on the main thread, because launchBook touches the activity, toasts and
            // dialogs.
            withContext(Dispatchers.Main) {
                if (book != null) {
                    launchBook(book)
                } else {
                    viewModel.setLoading(false)
                }
            }
        }
    }

    internal fun launchBook(book: Book) {
        val activity = requireActivity()
        // Only a LibraryActivity host can open books. Any other host clears loading and shows a
        // toast.
        if (activity !is LibraryActivity) {
            viewModel.setLoading(false)
            Toast.makeText(
                requireContext(),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // 书籍无法直接打开时，若有试读版本则提示跳转到详情页
        val opened = activity.openBookInternal(book, SessionState.email) { readerActivity: Activity ->
            if (book.previewBookId > 0) {
                DialogHelper.showConfirm(
                    readerActivity,
                    StringRes.previewDialogTitle,
                    StringRes.commonConfirm,
                    StringRes.previewDialogMessage
                ) {
                    BookDetailActivity.start(readerActivity, book.previewBookId)
                    readerActivity.finish()
                }
            }
        }
        // A false return means nothing opened, so loading is cleared. When true, loading stays on.
        if (!opened) {
            viewModel.setLoading(false)
        }
    }

    internal fun reopenBook(bookId: Int, sourceType: String, borrowId: Int?) {
        // Same tab lookup as findBookInTabs, but driven by the current tab and without the
        // file-name step. Found entries are prepared through the view model; misses get a warning
        // and a toast.
        val tabBooks = when (viewModel.currentTab.value) {
            0 -> viewModel.personalGroups.value.flatMap { it.books }
            1 -> viewModel.borrowedGroups.value.flatMap { it.books }
            2 -> viewModel.rentToBuyGroups.value.flatMap { it.books }
            else -> emptyList()
        }

        val book = if (sourceType == StringCipher.decrypt(byteArrayOf(), byteArrayOf()) && borrowId != null) {
            tabBooks.find { it.id == bookId && (it.borrowId == borrowId) }
        } else {
            tabBooks.find { it.id == bookId && it.sourceType == sourceType }
        }

        if (book != null) {
            viewModel.prepareBook(book)
        } else {
            Log.w(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + bookId +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + sourceType +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + borrowId
            )
            Toast.makeText(
                requireContext(),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openFilePicker() {
        // The action, category, MIME type and an empty string-array extra all come from decrypted
        // strings.
        val intent = Intent(StringCipher.decrypt(byteArrayOf(), byteArrayOf())).apply {
            addCategory(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            type = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            putExtra(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()), arrayOf<String>()
            )
        }

        // Uses the request-code path, so the result arrives in onActivityResult, not
        // resultLauncher.
        startActivityForResult(intent, REQUEST_CODE_IMPORT_BOOK)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because the overlay, library load and collectors below all use the
        // configured view model.
        viewModel.configure(PririnoDB.buildDatabase(requireContext()), requireContext())
        addBookshelfOverlay()
        loadUserLibraries()
        viewLifecycleOwner.lifecycleScope.launch {
            // Each non-null selected library triggers a borrowed-books fetch. A null selection is
            // ignored.
            viewModel.selectedLibrary.collect { group ->
                if (group != null) {
                    fetchBorrowedBooks(group.libraryId)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each currentTab emission reschedules the guide, cancelling any wait already in
            // progress.
            viewModel.currentTab.collect { scheduleGuide() }
        }
    }

    private fun scheduleGuide() {
        // Cancelling first means calls made while the guide cannot show still stop an earlier
        // pending wait.
        guideJob?.cancel()

        val canShowGuide =
            isVisible && view != null && !isHidden && SessionState.isLoggedIn && guideController.shouldShowGuide()
        if (!canShowGuide) return

        // Polls every 250 ms until the blocking view is missing or not VISIBLE; a null anchor also
        // ends the loop.
        guideJob = viewLifecycleOwner.lifecycleScope.launch {
            // 等待遮挡视图隐藏后再显示引导
            while (true) {
                val anchor = requireActivity().findViewById<View>(ItemIds.guideBlockingView)
                if (anchor?.visibility != View.VISIBLE) break
                delay(250)
            }

            // Suspends until both loading flags are false. personalGroups is included so the check
            // reruns when the groups change; combine needs every flow to have emitted once.
            combine(
                viewModel.personalGroups,
                viewModel.isLoading,
                viewModel.isLocalBooksLoading
            ) { _, loading, localLoading -> !loading && !localLoading }.first { it }

            // A short settle delay after loading ends, before the final check.
            delay(300)

            // Everything is checked again after the waits, now also requiring non-empty personal
            // groups. For example, a logout or an empty shelf during the wait stops the guide.
            val shouldShowGuide =
                isVisible && view != null && !isHidden && SessionState.isLoggedIn && viewModel.personalGroups.value.isNotEmpty() && !viewModel.isLoading.value && !viewModel.isLocalBooksLoading.value && guideController.shouldShowGuide()

            if (shouldShowGuide) {
                guideController.startGuide()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        )

        // When this returns true, no reload happens on this resume and only the guide is
        // rescheduled.
        val isReturningFromHome = viewModel.shouldUpdateState()

        // Posted so the guide check runs after the current main-thread message, once the view
        // state has settled.
        view?.post {
            scheduleGuide()
        }

        if (!isReturningFromHome) {
            // 获取当前要加载的 tab
            val targetTab = viewModel.currentTab.value
            Log.d(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + targetTab
            )

            // 首次 onResume
            if (isFirstResume) {
                isFirstResume = false
                Log.d(
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                )

                try {
                    val shelfBooks = ReaderAppKt.ads
                    if (shelfBooks != null) {
                        Log.d(
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) +
                                (shelfBooks.books?.size ?: 0) +
                                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                        )
                        viewModel.reloadBooks(reloadCacheFlag = true)
                    } else {
                        Log.d(
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                        )
                        viewModel.reloadBooks(reloadCacheFlag = false)
                    }
                } catch (e: UninitializedPropertyAccessException) {
                    Log.d(
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                    )
                    viewModel.reloadBooks(reloadCacheFlag = false)
                }
                // Returning skips the tab-specific refresh on the first resume.
                return
            }

            // 后续 onResume：按当前 tab 刷新
            Log.d(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            )
            // On later resumes, tab 0 reloads without cache, tab 1 refetches loans only when a
            // library is selected, and tab 2 fetches community books. Any other value does
            // nothing.
            when (targetTab) {
                0 -> viewModel.reloadBooks(reloadCacheFlag = false)
                1 -> {
                    val activeCode = viewModel.selectedLibrary.value
                    if (activeCode != null) {
                        Log.d(
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + activeCode.libraryId
                        )
                        fetchBorrowedBooks(activeCode.libraryId)
                    }
                }
                2 -> viewModel.fetchCommunityBooks()
            }
        }
    }


    internal fun fetchBorrowedBooks(code: Long) {
        // Asks for loans of one library with status 0, first page only.
        val shelfBooksQuery = BorrowPost()
        shelfBooksQuery.libraryId = code
        shelfBooksQuery.status = 0
        shelfBooksQuery.page = 1

        // A host that is not an AppCompatActivity skips the request silently.
        val activity = requireActivity() as? AppCompatActivity ?: return
        val store = ServiceLocator.getReaderStore(activity)
        requestRest(activity, store::listMyLoans, shelfBooksQuery) { result: BorrowedBooksResult ->
            if (result.success) {
                // On success, the result is processed off the main thread in the fragment's scope.
                // On failure, the borrowed list is set to empty.
                lifecycleScope.launch(Dispatchers.IO) {
                    loadBorrowedBooks(this@BookshelfComposeFragment, activity, code, result)
                }
            } else {
                viewModel.applyMyLibraryBooks(emptyList())
            }
        }
    }

    fun resetLoading() {
        // Clears the loading state that openBook leaves on after a successful launch.
        viewModel.setLoading(false)
    }

    /**
     * Delivered on the main thread. Being sticky, the last event of this type posted while the
     * fragment was stopped arrives on the next register in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshBookshelf(event: AddToShelfEvent) {
        Log.d(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + event.type +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        )

        // 根据事件类型执行不同的刷新操作
        when (event.type) {
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                Log.d(
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                )
                // Full refresh: opening state cleared, loading shown until the remote reload
                // reports back through fromRemote, then libraries and library shelves reloaded.
                viewModel.clearOpeningState()
                viewModel.setLoading(true)
                viewModel.reloadBooks(reloadCacheFlag = true, fromRemote = { viewModel.setLoading(false) })
                loadUserLibraries()
                viewModel.refreshLibraryShelves(true)
            }
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                Log.d(
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                )
                viewModel.reloadBooks(reloadCacheFlag = true)
                // Removing the sticky event stops it from being delivered again on the next
                // register.
                EventBus.getDefault().removeStickyEvent(event)
            }
            else -> {
                Log.d(
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                )
                // Any other type reloads without cache and refreshes library shelves and the
                // current tab.
                viewModel.reloadBooks(reloadCacheFlag = false)
                viewModel.refreshLibraryShelves(true)
                viewModel.reloadCurrentTab()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions do not call onResume, so guide scheduling and clearing the
        // opening state are handled here.
        if (hidden) {
            guideJob?.cancel() // 隐藏时取消排队
        } else {
            viewModel.clearOpeningState()
            view?.post { scheduleGuide() } // 显示时再触发
        }
    }

    override fun onDestroyView() {
        guideJob?.cancel()
        guideJob = null

        // Leaving during the long-press step would otherwise keep selection mode on with no
        // overlay to exit it.
        if (guideController.getState().value.step == BookshelfGuideStep.LONG_PRESS_MANAGE) {
            viewModel.exitSelectionMode()
        }
        (overlayView?.parent as? ViewGroup)?.removeView(overlayView)
        overlayView = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means bus events are handled only
        // while started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // 重新加载所有书籍
    fun reloadShelves() {
        // Reloads from all caches, then refreshes whichever tab is current.
        viewModel.reloadBooks(loadAllCache = true)
        viewModel.reloadCurrentTab()
    }

    companion object {
        /**
         * Matched in onActivityResult to tell the file picker's result apart.
         */
        private const val REQUEST_CODE_IMPORT_BOOK = 42

        /** The shelf model of [fragment], for the helpers that run its jobs. */
        fun viewModelOf(fragment: BookshelfComposeFragment): BookshelfViewModel = fragment.viewModel
    }
}
