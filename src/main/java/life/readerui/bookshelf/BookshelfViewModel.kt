/*
 * Drives the bookshelf screen from Book rows in the database. Each of the three tabs (0 personal,
 * 1 borrowed, 2 rent-to-buy) becomes a list of ShelfGroup, and the screen reads all state through
 * StateFlows. Reloads run on viewModelScope and read rows for the signed-in email through the book
 * DAO. They drop rows that fail BookInfoSecurity.verifyBookInfo and group the rest off the main
 * thread. The selection holds local file names, which delete and move then act on. configure must
 * run first: before it, reloads, moves and downloads return without doing anything. A download
 * that BookshelfDownloadManager finishes reloads the tab on screen.
 */
package life.readerui.bookshelf

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import co.pririno.model.ApiSupport
import co.pririno.model.Book
import co.pririno.model.BookInfoSecurity
import co.pririno.model.PagedPost
import co.pririno.model.PririnoDB
import co.pririno.model.SubscribeInfo
import co.pririno.reader.LibraryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import life.readerui.ReaderAppKt
import life.tti.readerui.bookshelf.syncRentToBuyBooksBody
import life.tti.common.model.SessionState

/** A request to open the detail page of a shelf group, consumed by the shelf screen. */
data class OpenGroupDetailRequest(
    val groupId: String,
    val groupName: String,
    val isPersonalBooks: Boolean,
)

/**
 * The state of the bookshelf tab: the three shelves (personal, borrowed, rent-to-buy) read from
 * the Book table, the selected tab, grid or list, selection mode and the loading veil.
 */
class BookshelfViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set by configure; most loaders check isInitialized before using it.
     */
    internal lateinit var database: PririnoDB

    internal val logTag: String = BookshelfViewModel::class.java.simpleName

    /**
     * Tab index: 0 personal, 1 borrowed, 2 rent-to-buy, as read by groupsOf and reloadCurrentTab.
     */
    private val _currentTab = MutableStateFlow(0)
    val currentTab: StateFlow<Int> = _currentTab.asStateFlow()

    private val _isGridView = MutableStateFlow(true)
    val isGridView: StateFlow<Boolean> = _isGridView.asStateFlow()

    private val _isSelectionMode = MutableStateFlow(false)
    val isSelectionMode: StateFlow<Boolean> = _isSelectionMode.asStateFlow()

    /**
     * Keys are Book.localFileName values, the same keys deleteSelected and moveSelectedBooks look
     * rows up by.
     */
    private val _selectedIds = MutableStateFlow<Set<String>>(emptySet())
    val selectedIds: StateFlow<Set<String>> = _selectedIds.asStateFlow()

    /**
     * Changed only through setLoading; the reloads here use isLocalBooksLoading and isSyncing
     * instead.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * True while the personal shelf is read and grouped, not during a server sync before that.
     */
    private val _isLocalBooksLoading = MutableStateFlow(false)
    val isLocalBooksLoading: StateFlow<Boolean> = _isLocalBooksLoading.asStateFlow()

    private val _personalGroups = MutableStateFlow<List<ShelfGroup>>(emptyList())
    val personalGroups: StateFlow<List<ShelfGroup>> = _personalGroups.asStateFlow()

    private val _borrowedGroups = MutableStateFlow<List<ShelfGroup>>(emptyList())
    val borrowedGroups: StateFlow<List<ShelfGroup>> = _borrowedGroups.asStateFlow()

    private val _rentToBuyGroups = MutableStateFlow<List<ShelfGroup>>(emptyList())
    val rentToBuyGroups: StateFlow<List<ShelfGroup>> = _rentToBuyGroups.asStateFlow()

    /** True while the shelf is being synced with the server. */
    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    /**
     * Set by selectGroup for a group without a title and cleared by confirmGroupDialog,
     * dismissGroupDialog and dismissBookDialog; it is the flag of the new-group name dialog.
     */
    private val _showDeleteDialog = MutableStateFlow(false)
    val showDeleteDialog: StateFlow<Boolean> = _showDeleteDialog.asStateFlow()

    /**
     * True while the group selector shows; moveSelectedBooks closes it.
     */
    private val _showMoveDialog = MutableStateFlow(false)
    val showMoveDialog: StateFlow<Boolean> = _showMoveDialog.asStateFlow()

    /** The user's rent-to-buy subscriptions (from the launch configuration). */
    private val _subscriptions = MutableStateFlow<List<SubscribeInfo>>(emptyList())
    val subscriptions: StateFlow<List<SubscribeInfo>> = _subscriptions.asStateFlow()

    private val _scrollToBookId = MutableStateFlow<Int?>(null)
    val scrollToBookId: StateFlow<Int?> = _scrollToBookId.asStateFlow()

    private val _openGroupDetailRequest = MutableStateFlow<OpenGroupDetailRequest?>(null)
    val openGroupDetailRequest: StateFlow<OpenGroupDetailRequest?> = _openGroupDetailRequest.asStateFlow()

    private val _userLibraries = MutableStateFlow<List<BookGroupSnapshot>>(emptyList())
    val userLibraries: StateFlow<List<BookGroupSnapshot>> = _userLibraries.asStateFlow()

    /**
     * The library the borrowed tab shows; while it is null, reloads pass a null id.
     */
    private val _selectedLibrary = MutableStateFlow<BookGroupSnapshot?>(null)
    val selectedLibrary: StateFlow<BookGroupSnapshot?> = _selectedLibrary.asStateFlow()

    /** The book whose file is being fetched to open it, and how far the download got (percent). */
    private val _openingBookId = MutableStateFlow<Int?>(null)
    val openingBookId: StateFlow<Int?> = _openingBookId.asStateFlow()

    private val _downloadProgress = MutableStateFlow(0)
    val downloadProgress: StateFlow<Int> = _downloadProgress.asStateFlow()

    /**
     * Collects for as long as the ViewModel lives, since it runs on viewModelScope.
     */
    init {
        // A finished download turns its shelf entry local.
        viewModelScope.launch {
            // Ids already seen as completed, so that progress updates alone never trigger a
            // reload.
            var completed = emptySet<Int>()
            BookshelfDownloadManager.downloadStateFlow.collect { states ->
                val done = states.filterValues { it.status == DownloadStatus.COMPLETED }.keys
                // Example: seen {4}, and the update has 4 and 7 completed: 7 is new, so the tab
                // reloads once. The next update with the same set reloads nothing. An id that
                // leaves the map and completes again counts as new.
                if ((done - completed).isNotEmpty()) reloadCurrentTab()
                completed = done
            }
        }
    }

    /** Set when the shelf hands over to the home screen (login, subscribe); read once on resume. */
    private var returningFromHome = false

    /**
     * Only the database is stored; call this before any reload.
     */
    fun configure(db: PririnoDB, context: Context) {
        this.database = db
    }

    fun setCurrentTab(tab: Int) {
        // normalizeMode maps the requested tab. Choosing the tab already shown does not reload.
        val mode = SortModeMapper.INSTANCE.normalizeMode(tab)
        if (mode == _currentTab.value) return
        _currentTab.value = mode
        reloadCurrentTab()
    }

    fun setGridView(grid: Boolean) {
        _isGridView.value = grid
    }

    fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    // ---- selection -------------------------------------------------------------------------

    fun enterSelectionMode() {
        _isSelectionMode.value = true
    }

    fun exitSelectionMode() {
        _isSelectionMode.value = false
        _selectedIds.value = emptySet()
    }

    /** Adds the book with this key (its local file name) to the selection, or removes it. */
    fun toggleBookSelection(key: String) {
        val current = _selectedIds.value
        _selectedIds.value = if (key in current) current - key else current + key
    }

    fun clearSelection() {
        _selectedIds.value = emptySet()
    }

    fun selectBooks(keys: Collection<String>) {
        // A union, so keys already selected stay once.
        _selectedIds.value = _selectedIds.value + keys
    }

    fun deselectBooks(keys: Collection<String>) {
        _selectedIds.value = _selectedIds.value - keys.toSet()
    }

    /** Selects every book of the personal tab, or of the current tab when [personal] is false. */
    fun selectAll(personal: Boolean) {
        // Replaces the selection rather than adding to it. Keys come from every group's books, so
        // grouped books are selected too.
        val groups = if (personal) _personalGroups.value else groupsOf(_currentTab.value)
        _selectedIds.value = groups.flatMap { it.books }.map { it.localFileName }.toSet()
    }

    /** How many books the current tab offers for selection. */
    val selectableCount: Int
        get() = groupsOf(_currentTab.value).sumOf { it.books.size }

    /**
     * Any tab other than 0, 1 or 2 has no groups.
     */
    fun groupsOf(tab: Int): List<ShelfGroup> = when (tab) {
        0 -> _personalGroups.value
        1 -> _borrowedGroups.value
        2 -> _rentToBuyGroups.value
        else -> emptyList()
    }

    /** Deletes the selected books (rows and files, as the legacy shelf's removeBookFromShelf), ends selection and reloads the tab. */
    fun deleteSelected() {
        // The keys are copied first, so selection changes made while deleting don't change which
        // books are processed.
        val files = _selectedIds.value.toList()
        viewModelScope.launch {
            for (name in files) {
                // A key with no row is skipped; the lookup runs on IO.
                val book = withContext(Dispatchers.IO) { database.bookDao().findBook(name) } ?: continue
                database.bookDao().findCover(name) // delete from Book where localFileName=?
                // The path comes from the row found above. The result of delete is not checked, so
                // a file already gone raises no error.
                File(book.fullPath(getApplication())).delete()
            }
            // Runs after the loop, so selection ends and the tab reloads only once every key has
            // been handled.
            exitSelectionMode()
            reloadCurrentTab()
        }
    }

    fun dismissBookDialog() {
        _showDeleteDialog.value = false
    }

    /** Asks to move the selected books into a group (the group selector shows). */
    fun requestMoveSelected() {
        _showMoveDialog.value = true
    }

    fun dismissGroupSelector() {
        _showMoveDialog.value = false
    }

    // ---- move the selected books into a group (GroupSelectorContent, DialogContent) ----------

    /** The named groups of the personal tab, listed by the group selector. */
    private val namedGroups: StateFlow<List<ShelfGroup>> = _personalGroups
        .map { groups -> groups.filter { it.title.isNotEmpty() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Entries without a title are single books, so dropping them leaves only named groups. Eagerly
     * keeps the list current even with no collector.
     */
    fun groups(): StateFlow<List<ShelfGroup>> = namedGroups

    /** True while the personal tab has no books: its empty placeholder then offers the add button. */
    val hideAddButton: StateFlow<Boolean> = _personalGroups
        .map { it.isEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /** Drops from the selection the books the current tab no longer shows (after a batch download). */
    fun refreshSelection() {
        // Example: selection {a, b, c} with the tab now showing a and c gives {a, c}.
        val keys = groupsOf(_currentTab.value).flatMap { it.books }.map { it.localFileName }.toSet()
        _selectedIds.value = _selectedIds.value intersect keys
    }

    /** The name of the group the selected books go into ("" takes them out of their groups). */
    private val groupTarget = MutableStateFlow<String?>(null)

    /** The name typed for a new group (ShowBookDialog shows DialogContent while [showDeleteDialog]). */
    private val _groupNameInput = MutableStateFlow("")

    /**
     * The typed name is read-only here; updateGroupName changes it.
     */
    fun bookDialogText(): StateFlow<String> = _groupNameInput.asStateFlow()

    /** "All books": the selected books leave their groups. */
    fun selectAllGroups() {
        // An empty name is the "all books" target. moveSelectedBooks then writes an empty
        // groupName, and groupBooks shows those books on their own.
        groupTarget.value = ""
    }

    /** Chooses [group] as the target; a group without a title asks for a new group's name. */
    fun selectGroup(group: ShelfGroup) {
        // A group without a title can't be chosen by name, so the name dialog opens with an empty
        // field instead of setting a target.
        if (group.title.isEmpty()) {
            _groupNameInput.value = ""
            _showDeleteDialog.value = true
        } else {
            groupTarget.value = group.title
        }
    }

    fun confirmGroupSelection() {
        // With no target chosen (null) nothing happens; "" still moves the books, to no group.
        val name = groupTarget.value ?: return
        moveSelectedBooks(name)
    }

    fun updateGroupName(name: String) {
        _groupNameInput.value = name
    }

    fun dismissGroupDialog() {
        _showDeleteDialog.value = false
    }

    /** Moves the selected books into the group named in the dialog. */
    fun confirmGroupDialog(personal: Boolean) {
        // Surrounding spaces are trimmed. A blank name keeps the dialog open and moves nothing.
        val name = _groupNameInput.value.trim()
        if (name.isEmpty()) return
        _showDeleteDialog.value = false
        moveSelectedBooks(name)
    }

    private fun moveSelectedBooks(groupName: String) {
        // Copied before the coroutine, so later selection changes don't affect this move.
        val files = ArrayList(_selectedIds.value)
        // The selector closes and the target clears even when nothing is moved below.
        _showMoveDialog.value = false
        groupTarget.value = null
        if (!::database.isInitialized || files.isEmpty()) return
        viewModelScope.launch {
            // insertBatch gets the files, email, group name and the current time in milliseconds.
            // Afterwards selection ends and the personal shelf reloads, whichever tab is shown.
            database.bookDao().insertBatch(files, SessionState.email, groupName, System.currentTimeMillis())
            exitSelectionMode()
            reloadBooks()
        }
    }

    // ---- rename a group ---------------------------------------------------------------------

    private val _showRenameDialog = MutableStateFlow(false)
    val showRenameDialog: StateFlow<Boolean> = _showRenameDialog.asStateFlow()

    private val _renameInput = MutableStateFlow("")
    val renameInput: StateFlow<String> = _renameInput.asStateFlow()

    /** The group being renamed. */
    internal val renameTarget = MutableStateFlow<ShelfGroup?>(null)

    /**
     * Null does nothing; the field starts with the group's current title.
     */
    fun startRenameGroup(group: ShelfGroup?) {
        if (group == null) return
        renameTarget.value = group
        _renameInput.value = group.title
        _showRenameDialog.value = true
    }

    fun updateRenameInput(text: String) {
        _renameInput.value = text
    }

    /**
     * Also clears the target, so a later confirmRenameGroup without startRenameGroup returns at
     * once.
     */
    fun dismissRenameDialog() {
        _showRenameDialog.value = false
        renameTarget.value = null
        _renameInput.value = ""
    }

    /** Renames the group being edited to the typed name (ConfirmRenameGroup.kt). */
    fun confirmRenameGroup() {
        // This form only reads the target and the trimmed input and launches the two-argument
        // suspend confirmRenameGroup; it does not close the dialog.
        val group = renameTarget.value ?: return
        val newName = _renameInput.value.trim()
        viewModelScope.launch { confirmRenameGroup(group, newName) }
    }

    // ---- group detail ----------------------------------------------------------------------

    fun consumeOpenGroupDetailRequest() {
        _openGroupDetailRequest.value = null
    }

    fun closeGroupDetail(groupId: String?, isPersonalBooks: Boolean) {
        exitSelectionMode()
    }

    fun returnToTab(tab: Int) {
        // Selection ends before the switch; setCurrentTab reloads only when the tab really
        // changes.
        closeGroupDetail(null, tab == 0)
        setCurrentTab(tab)
    }

    fun clearScrollToBook() {
        _scrollToBookId.value = null
    }

    // ---- libraries (borrowed tab) -----------------------------------------------------------

    /** The user's libraries; the chosen one stays chosen while listed, else the first is chosen. */
    fun onLibrariesLoaded(libraries: List<BookGroupSnapshot>) {
        // Example: chosen library 5 with new list [3, 5] keeps 5; list [3, 4] picks 3; an empty
        // list sets null.
        _userLibraries.value = libraries
        val current = _selectedLibrary.value
        if (current == null || libraries.none { it.libraryId == current.libraryId }) {
            _selectedLibrary.value = libraries.firstOrNull()
        }
    }

    fun selectLibrary(library: BookGroupSnapshot) {
        _selectedLibrary.value = library
        // Choosing a library closes the picker but does not reload the borrowed shelf;
        // refreshLibraryShelves(true) or reloadCurrentTab does that.
        _libraryPickerVisible.value = false
    }

    /** True while the borrowed tab's library picker is open. */
    private val _libraryPickerVisible = MutableStateFlow(false)
    val libraryPickerVisible: StateFlow<Boolean> = _libraryPickerVisible.asStateFlow()

    /** Shows the loans of the chosen library (LoadBorrowedBooks, after they are synced into the Book table). */
    fun applyMyLibraryBooks(entries: List<BookshelfEntry2>) {
        // Each entry becomes its own untitled group keyed by the entry's key, the same shape
        // singleBookGroups gives.
        _borrowedGroups.value = entries.map { ShelfGroup(it.key, "", listOf(it)) }
    }

    /** Reads the borrowed shelf of the chosen library again. */
    fun refreshLibraryShelves(force: Boolean) {
        // Without force nothing happens.
        if (force) reloadBorrowedBooks(_selectedLibrary.value?.libraryId)
    }

    fun toggleLibraryPicker() {
        _libraryPickerVisible.value = !_libraryPickerVisible.value
    }

    /** Reads the libraries the signed-in user belongs to (library/me). */
    fun loadUserLibraries() {
        // When signed out, the library list stays as it was.
        if (!SessionState.isLoggedIn) return
        viewModelScope.launch {
            try {
                // Only page 1 is requested.
                val query = PagedPost()
                query.page = 1
                // A new API service is made for every call.
                val result = LoadUserLibrariesFunction(ApiSupport.createApiService(getApplication()))(query)
                if (result.success) {
                    onLibrariesLoaded(result.result.map { l ->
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
                    })
                }
            } catch (e: Exception) {
                // Cancellation is rethrown; any other error is dropped, and the old list stays.
                if (e is kotlinx.coroutines.CancellationException) throw e
            }
        }
    }

    // ---- import ----------------------------------------------------------------------------

    /** Copies a book file the user picked into the app and shows it on the personal tab. */
    suspend fun importBook(context: Context, uri: Uri, data: Intent) {
        // Only a LibraryActivity context can import; any other context returns without copying or
        // reloading. The MIME type is the resolver's, or empty when it is unknown.
        val activity = context as? LibraryActivity ?: return
        activity.saveFile(uri, context.contentResolver.getType(uri).orEmpty())
        // After saving, the personal shelf is read again, even when another tab is shown.
        reloadBooks()
    }

    // ---- opening a book that is not on the device yet ----------------------------------------

    fun setOpeningBookId(bookId: Int?) {
        _openingBookId.value = bookId
    }

    fun setDownloadProgress(percent: Int) {
        _downloadProgress.value = percent
    }

    /**
     * Resets all three opening values, the cover included.
     */
    fun clearOpeningState() {
        _openingBookId.value = null
        _downloadProgress.value = 0
        _openingCover.value = ""
    }

    /** The cover (or file name) of the book being opened, kept beside [openingBookId]. */
    private val _openingCover = MutableStateFlow("")
    val openingCover: StateFlow<String> = _openingCover.asStateFlow()

    fun updateCover(cover: String, key: String, personal: Boolean) {
        _openingCover.value = cover
    }

    /** Fetches the books of [group] that are not on the device yet. */
    fun processPersonalBooksRequest(group: ShelfGroup) {
        // Only entries not yet downloaded are fetched, each through prepareBook. Each one sets
        // openingBookId once its row is found, so the value ends on whichever was found last.
        group.books.filterNot { it.downloaded }.forEach { prepareBook(it) }
    }

    /** Shows [books] (keyed by file name) as the personal shelf. */
    fun updateBooks(books: Map<String, Book>) {
        // Only the map's values are grouped, in the map's iteration order, which decides the order
        // of the groups.
        _personalGroups.value = groupBooks(books.values.toList())
    }

    /** Fetches the file of a shelf entry that is not on the device (BookshelfDownloadManager). */
    fun prepareBook(entry: BookshelfEntry2) {
        if (!::database.isInitialized) return
        viewModelScope.launch {
            // Passes the entry's own sourceType and borrowId; an entry with no matching row
            // downloads nothing.
            val book = resolveBook(entry, entry.sourceType, entry.borrowId) ?: return@launch
            // Set before the download is queued, so the screen knows which book the progress
            // belongs to.
            _openingBookId.value = book.bookId
            BookshelfDownloadManager.enqueueDownloads(
                listOf(BookFileFactory.fromBook(getApplication(), book, book.sourceType))
            )
        }
    }

    // ---- home hand-over --------------------------------------------------------------------

    fun onHomeRequested() {
        returningFromHome = true
    }

    /** True once after [onHomeRequested]: the shelf then keeps its state instead of reloading. */
    fun shouldUpdateState(): Boolean {
        // Read and reset: after onHomeRequested the first call returns true and the next one
        // false.
        val value = returningFromHome
        returningFromHome = false
        return value
    }

    // ---- loading ---------------------------------------------------------------------------

    /** Reloads the tab on screen. */
    fun refresh() {
        reloadCurrentTab()
    }

    fun reloadCurrentTab() {
        // Any other tab value reloads nothing.
        when (_currentTab.value) {
            0 -> reloadBooks()
            1 -> reloadBorrowedBooks(_selectedLibrary.value?.libraryId)
            2 -> fetchCommunityBooks()
        }
    }

    /**
     * Reads the personal shelf (purchased, preview, imported and built-in books) of the signed-in
     * user; rows whose seal does not match are left off. With [reloadCacheFlag] the purchased books
     * are first synced from the server. [fromRemote] runs once the shelf is shown.
     */
    fun reloadBooks(
        reloadCacheFlag: Boolean = false,
        loadAllCache: Boolean = false,
        fromRemote: (() -> Unit)? = null,
    ) {
        if (!::database.isInitialized) return
        viewModelScope.launch {
            // The sync runs only when asked for and signed in; the local read follows either way.
            if (reloadCacheFlag && SessionState.isLoggedIn) {
                _isSyncing.value = true
                // Syncing before the read lets rows the sync writes show up in the same reload.
                BookshelfSyncService.create(database, getApplication()).syncPurchasedBooks()
                _isSyncing.value = false
            }
            _isLocalBooksLoading.value = true
            val books = database.bookDao().loadBookInfo(SessionState.email)
            // Grouping runs on the Default dispatcher, and the result is set back on the main
            // dispatcher.
            _personalGroups.value = withContext(Dispatchers.Default) { groupBooks(books) }
            _isLocalBooksLoading.value = false
            // fromRemote runs after the shelf is set, whether or not a sync ran.
            fromRemote?.invoke()
        }
    }

    /** Reads the books borrowed from [libraryId] (all libraries when null). */
    fun reloadBorrowedBooks(libraryId: Long?) {
        if (!::database.isInitialized) return
        viewModelScope.launch {
            val books = database.bookDao().findByKey(SessionState.email, libraryId)
            // Each borrowed book becomes its own untitled group.
            _borrowedGroups.value = withContext(Dispatchers.Default) { singleBookGroups(books) }
        }
    }

    /** Syncs the rented books of the running subscriptions, then reads them and the subscriptions they belong to. */
    fun fetchCommunityBooks() {
        if (!::database.isInitialized) return
        // The subscriptions come from ReaderAppKt.ads. Reading it before it is set throws
        // UninitializedPropertyAccessException, which shows as no subscriptions. This is set at
        // once, before the coroutine starts.
        _subscriptions.value = try {
            ReaderAppKt.ads.rents.toList()
        } catch (e: UninitializedPropertyAccessException) {
            emptyList()
        }
        viewModelScope.launch {
            // The rent-to-buy sync runs only when signed in; the local rows are read either way.
            if (SessionState.isLoggedIn) BookshelfSyncService.create(database, getApplication()).syncRentToBuyBooksBody()
            val books = database.bookDao().loadRentToBuyBooks(SessionState.email)
            _rentToBuyGroups.value = withContext(Dispatchers.Default) { singleBookGroups(books) }
        }
    }

    /** The Book row behind a shelf entry, looked up the way its source keeps it. */
    suspend fun resolveBook(entry: BookshelfEntry2, sourceType: String?, borrowId: Int?): Book? =
        withContext(Dispatchers.IO) {
            val dao = database.bookDao()
            // An explicit borrowId wins over the entry's; with either one, the row is found
            // through loadChapterCount by email and that id.
            val id = borrowId ?: entry.borrowId
            if (id != null) {
                dao.loadChapterCount(SessionState.email, id)
            } else {
                // Without a borrow id the row is looked up by local file name first, then through
                // removeBookmark by book id and email.
                dao.findBook(entry.localFileName) ?: dao.removeBookmark(entry.id, SessionState.email)
            }
        }

    // Ungrouped books stand alone; the others are gathered under their group name, in the order
    // the rows come (most recently read or added first).
    private fun groupBooks(books: List<Book>): List<ShelfGroup> {
        val result = mutableListOf<ShelfGroup>()
        // Maps each group name to its place in result, so later books of a group join the first
        // one's entry and the group keeps the position of its first book.
        val groupIndex = mutableMapOf<String, Int>()
        for (book in books) {
            // Rows that fail the seal check are skipped before they take any place.
            if (!BookInfoSecurity.verifyBookInfo(book)) continue
            val entry = book.toShelfEntry()
            // A group's updatedAt is its first book's later of lastRead and addedTime; books
            // joining later don't change it.
            val time = maxOf(book.lastRead, book.addedTime)
            val groupName = book.groupName
            if (groupName.isEmpty()) {
                // An ungrouped book gets its entry key as id and an empty title.
                result.add(ShelfGroup(entry.key, "", listOf(entry), updatedAt = time))
            } else {
                val index = groupIndex[groupName]
                if (index == null) {
                    groupIndex[groupName] = result.size
                    // A named group uses its name as both id and title. Example: rows A(g1),
                    // B(none), C(g1) give [g1: A, C] then [B].
                    result.add(ShelfGroup(groupName, groupName, listOf(entry), updatedAt = time))
                } else {
                    val group = result[index]
                    // The data-class copy keeps the group's id, title and updatedAt and only
                    // appends the book.
                    result[index] = group.copy(books = group.books + entry)
                }
            }
        }
        return result
    }

    private fun singleBookGroups(books: List<Book>): List<ShelfGroup> =
        books.filter { BookInfoSecurity.verifyBookInfo(it) }.map { book ->
            val entry = book.toShelfEntry()
            // Each book's group time is the later of lastRead and addedTime.
            ShelfGroup(entry.key, "", listOf(entry), updatedAt = maxOf(book.lastRead, book.addedTime))
        }
}

/** The shelf entry of a Book row; [BookshelfEntry2.lineSpacing] carries the rent id. */
internal fun Book.toShelfEntry(): BookshelfEntry2 {
    // isLocalPath decides from localFileName alone, and both hidden and downloaded take its value.
    val local = BookLocationChecker.isLocalPath(localFileName)
    return BookshelfEntry2(
        id = bookId,
        title = name,
        author = author,
        fileName = fileName,
        coverUrl = imgUrl,
        localFileName = localFileName,
        sourceType = sourceType,
        hidden = local,
        downloaded = local,
        borrowId = borrowId,
        lineSpacing = rentId,
        addedAt = addedTime,
        lastReadAt = lastRead,
    )
}
