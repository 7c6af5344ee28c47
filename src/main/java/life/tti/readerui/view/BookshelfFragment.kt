/*
 * Runs the bookshelf screen: it shows the user's books and book groups in a grid, runs a
 * multi-select mode for deleting books or moving them between groups, and merges server reading
 * positions and group assignments into local records. Item lists and selection state live in the
 * shared BookshelfData, while BookGroupView and BookGroupChoosingView are overlays added to the
 * root layout that call back into this fragment. Views are built in onCreateView, the database and
 * adapter are attached in onViewCreated, and the first readData job then triggers a one-time
 * preference pass. Every onResume pulls launch config from the server and repaints the grid only
 * when a local record changed.
 */
package life.tti.readerui.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui.binding.DialogBookActionBinding
import app.ui.binding.OrderPageBinding
import app.ui.binding.StatsBinding
import co.pririno.model.AdsPost
import co.pririno.model.Book
import co.pririno.model.PririnoDB
import co.pririno.model.ReaderDbUtils
import co.pririno.model.SubscribeInfo
import com.google.gson.Gson
import dialog.AlertDialogHelper
import jp.wasabeef.blurry.Blurry
import kotlinx.coroutines.Job
import life.tti.common.model.SessionState
import life.tti.readerui.Adapter.BookGridAdapter
import life.readerui.BookCoverUtil
import life.readerui.ByteTransforms
import life.readerui.FeatureIds
import life.readerui.GroupItem
import life.readerui.ListItem
import life.readerui.ListItem.BookItem2
import life.readerui.MenuRes
import life.readerui.ReaderLimits
import life.readerui.StringRes
import life.readerui.MenuItem2
import life.tti.readerui.activity.Ads
import life.tti.readerui.activity.BookDetailActivity
import life.tti.readerui.activity.DialogHelper
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.GroupBookInfo
import life.tti.readerui.activity.MyBooksActivity
import life.tti.readerui.activity.SearchBookShelfActivity
import life.tti.readerui.activity.SubscribeBooksActivity
import life.readerui.hideLoadingOverlay
import life.readerui.launchRequest
import life.readerui.ReaderAppKt
import life.readerui.showLoadingOverlay
import life.readerui.sizeDialog
import app.text.IntentFactory
import java.io.File

class BookshelfFragment : Fragment(), BookGridAdapter.OnItemActionListener {

    companion object {}

    lateinit var binding: OrderPageBinding
    lateinit var title: String
    /**
     * True while the summary bar's toggle reads "choose all", so the next tap selects everything;
     * setChooseAllLabel keeps this flag and the label in step.
     */
    private var allChosen = true
    /**
     * Holds the shelf items, the selection and database access; the adapter, the overlays and the
     * sync code all read and write this one instance.
     */
    val shelfData = BookshelfData()
    /**
     * While true, taps toggle an item's isVisible flag, which serves as its selected mark, instead
     * of opening the book.
     */
    private var selectMode = false
    private var dataDirty = false

    private lateinit var adapter: BookGridAdapter
    lateinit var groupChooser: BookGroupChoosingView
    lateinit var groupView: BookGroupView
    lateinit var rootLayout: ConstraintLayout
    lateinit var deleteButton: Button
    lateinit var moveButton: Button

    lateinit var homeActivity: EndaohomeActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Casting to EndaohomeActivity ties this fragment to that host; it is used for coroutine
        // launches, UI-thread posts and hiding the navigation bar.
        homeActivity = requireActivity() as EndaohomeActivity
        binding = OrderPageBinding.inflate(inflater, container, false)

        // Views are wired here, but the adapter is created only in onViewCreated once the database
        // exists.
        setupUi()

        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The database must be set before setupAdapter, because the readData call there loads the
        // shelf through shelfData.
        shelfData.db = PririnoDB.buildDatabase(requireContext())
        setupAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Each resume refreshes server data, so returning from reading or importing picks up new
        // progress.
        syncFromServer()
    }

    /**
     * Called by the adapter for a group tile's own action control: it flips the selection of the
     * group and all its children together, then refreshes the label, title and grid.
     */
    override fun onItemAction(v: View, position: Int) {
        val item = adapter.getItem(position)
        if (item !is GroupItem) return
        val groupItem = item as GroupItem
        groupItem.setVisibleAll(!groupItem.isVisible)
        onSelectionChanged(groupItem.isVisible)
        updateTitle()
        notifyAdapterChanged()
    }

    suspend fun saveBooks(){
        // Passes every shelf book to shelfData.deleteLocalBooks; it runs only when the user
        // confirms the upload-group dialog.
        shelfData.deleteLocalBooks(shelfData.getAllBooks().map { it.book })
    }

    // 同步上传
    private fun uploadLocalLocatorFirst() {
        // Only books with a positive id and a non-empty progression string are uploaded; with
        // none, no coroutine is started.
        val allBooks = shelfData.getAllBooks().map { it.book }
        val pendingSync = allBooks.filter { it.bookId > 0 && it.progression.length > 0 }
        if (pendingSync.isEmpty()) return
        homeActivity.launchRequest { uploadLocalLocator(pendingSync, this) }
    }


    private fun setupUi() {
        // The default group's display title doubles as the root group's name, and showGroupChooser
        // uses it to match books whose groupName is empty.
        title = resources.getString(StringRes.defaultGroup)
        shelfData.rootGroupName = title
        setupToolbar()
        setupGridListeners()
        setupBottomBar()
        setupDeleteButton()
        setupShelfButtons()
        setupGroupViews()
    }

    private fun setupToolbar() {
        val toolbar = binding.couponBinding.toolbar
        toolbar.visibility = View.VISIBLE
        toolbar.inflateMenu(MenuRes.bookshelf)

        // The listener returns true for every item, so each menu click counts as handled,
        // including ids not listed here.
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                FeatureIds.search -> ContextCompat.startActivity(requireContext(), Intent(context, SearchBookShelfActivity::class.java), null)
                FeatureIds.manage -> {
                    enterSelectMode()
                    groupView.showEditControls()
                }
            }
            true
        }

        binding.couponBinding.iconView.setOnClickListener {
            // requireLogin gates the action dialog; when it returns false nothing opens.
            if (ReaderAppKt.requireLogin(homeActivity)) showActionDialog()
        }
        binding.couponBinding.titleView.setOnClickListener {
            if (ReaderAppKt.requireLogin(homeActivity)) showActionDialog()
        }

        val view: StatsBinding = binding.summaryBinding
        view.contentLayout.visibility = View.INVISIBLE
        // The subtitle acts as the "done" control for select mode: leaving the mode clears the
        // selection, then refreshAll repaints.
        view.subtitleView.setOnClickListener {
            exitSelectMode()
            refreshAll()
        }
        view.valueView.textSize = 15f
        view.valueView.setTextColor(Color.parseColor(ByteTransforms.transform(byteArrayOf(), byteArrayOf())))
        // When the label reads "choose all" (allChosen true) every item is selected and the label
        // becomes "unchoose all"; otherwise everything is cleared and the label reverts.
        view.valueView.setOnClickListener {
            if (allChosen) {
                setAllChosen(true)
                updateTitle()
                setChooseAllLabel(false)
            } else {
                setAllChosen(false)
                updateTitle()
                setChooseAllLabel(true)
            }
            adapter.notifyDataSetChanged()
        }

    }

    private fun showGroupChooser(groups: MutableList<ListItem>) {
        // The root group goes in at index 0 so books can be moved back out of any named group.
        groups.add(0, shelfData.buildRootGroup())

        val selected = shelfData.getSelectedBooks().map { it.book }
        var rm: ListItem? = null
        // When all selected books already share one group, that group is dropped from the list,
        // since moving there would change nothing. A book with an empty groupName matches the root
        // group through its title.
        if (isSingleGroup(selected)) {
            for (g in groups) {
                if ((g.getTitle().equals(selected[0].groupName)) ||
                    (g.getTitle().equals(title) && selected[0].groupName == "")
                ) {
                    rm = g
                    break
                }
            }
        }
        if (rm != null) {
            groups.remove(rm)
        }

        groupChooser.updateGroups(groups)
        groupChooser.hostActivity = homeActivity

        groupChooser.visibility = View.VISIBLE
        // The blurred snapshot of the shelf is drawn into the chooser's image view to serve as its
        // backdrop.
        blurBackground(homeActivity, binding.contentLayout, groupChooser.binding.iconView, ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
    }

    fun setChooseAllLabel(chooseAllOrNot: Boolean) {
        if (chooseAllOrNot) {
            binding.summaryBinding.valueView.setText(StringRes.chooseAll)
            allChosen = true
        } else {
            binding.summaryBinding.valueView.setText(StringRes.unchooseAll)
            allChosen = false
        }
    }

    private fun showGroupView(group: GroupItem) {
        groupView.bindGroup(group)
        groupView.hostActivity = homeActivity
        // The navigation bar is hidden only outside select mode, since enterSelectMode already hid
        // it.
        if (!selectMode) homeActivity.setNavVisible(false)
        groupView.visibility = View.VISIBLE
        blurBackground(homeActivity, binding.contentLayout, groupView.binding.clearButton, ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
    }

    private fun hasBooks(): Boolean {
        val positions = shelfData.shelfItems.isNotEmpty()
        return positions
    }

    /**
     * Switches the adapter to selection rendering, swaps the toolbar for the summary bar, and
     * shows the bottom bar holding the delete and move buttons.
     */
    fun enterSelectMode() {
        selectMode = true
        adapter.setSelectionMode(selectMode)
        notifyAdapterChanged()
        setChooseAllLabel(true)
        homeActivity.setNavVisible(false)
        binding.summaryBinding.contentLayout.visibility = View.VISIBLE
        rootLayout.visibility = View.VISIBLE
        binding.couponBinding.root.visibility = View.GONE
    }

    /**
     * Clears the stored selection before the title is recomputed, so the title shows the "choose
     * books" prompt again.
     */
    fun exitSelectMode() {
        selectMode = false
        adapter.setSelectionMode(selectMode)
        shelfData.clearSelection()
        updateEmptyState()
        updateTitle()
        groupView.exitEditMode()
        homeActivity.setNavVisible(true)

        binding.summaryBinding.contentLayout.visibility = View.GONE
        rootLayout.visibility = View.GONE
        binding.couponBinding.root.visibility = View.VISIBLE
    }

    /**
     * Time in ms of the last book open that got through the click debounce.
     */
    private var lastClickTime = 0L

    private fun setupGridListeners() {
        binding.gridView.setLongClickable(true)
        binding.gridView.setOnItemLongClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            // Returning false leaves a long press on a MenuItem2 unconsumed. In select mode the
            // press is consumed with no change; otherwise select mode starts with the pressed item
            // already selected.
            if (item is MenuItem2) return@setOnItemLongClickListener false
            if (selectMode) return@setOnItemLongClickListener true
            enterSelectMode()
            item.isVisible = true
            groupView.showEditControls()
            updateTitle()
            true
        }
 
        // Checks run in order: a group opens its overlay even in select mode, then select-mode
        // toggling, then subscription tiles, then checked items, then the debounced book open.
        binding.gridView.setOnItemClickListener { _, _, position, _ ->
            val clicked = adapter.getItem(position)
            if (clicked is GroupItem) {
                showGroupView(clicked)
                return@setOnItemClickListener
            }
            if (selectMode) {
                // A MenuItem2 is not toggled, but onSelectionChanged still runs with its current
                // flag.
                if (clicked !is MenuItem2) clicked.isVisible = !clicked.isVisible
                onSelectionChanged(clicked.isVisible)
                notifyAdapterChanged()
                updateTitle()
                return@setOnItemClickListener
            }
            if (clicked is MenuItem2) {
                SubscribeBooksActivity.launch(requireContext(), clicked)
                return@setOnItemClickListener
            }
            if (clicked.isChecked) {
                openMyBooks()
                return@setOnItemClickListener
            }

            val currentTimeMillis = System.currentTimeMillis()
            // Opens within 3000 ms of the last accepted open are ignored. Example: an open at
            // t=1000 blocks a click at t=3500, while one at t=4100 goes through and resets the
            // mark; ignored clicks do not move the mark.
            if (currentTimeMillis - lastClickTime < 3000L) {
                return@setOnItemClickListener
            }
            lastClickTime = currentTimeMillis

            // Any item reaching this point is assumed to be a BookItem2; another type would make
            // the cast throw.
            openBook((clicked as BookItem2).book)
        }
    }

    fun setupBottomBar() {
        // The bottom bar's container is rootLayout, which select mode shows and hides; button1
        // deletes and button2 moves.
        rootLayout = binding.titleBarBinding.container
        val bar = binding.titleBarBinding
        deleteButton = bar.button1
        moveButton = bar.button2
        setupDeleteButton()
        setupMoveButton()
    }

    private fun setupShelfButtons() {
        binding.submitButton.setOnClickListener { openMyBooks() }
        binding.nameText.setOnClickListener { homeActivity.openHomeTab() }
    }

    private fun setupGroupViews() {
        // Both overlays fill the root layout (-1 is MATCH_PARENT) and start hidden; each gets this
        // fragment so it can call back for moves, renames and validation.
        groupView = addGroupView(binding.root)
        groupView.fragment = this
        groupView.visibility = View.GONE

        groupChooser = BookGroupChoosingView(requireContext())
        groupChooser.fragment = this
        binding.root.addView(groupChooser, -1, -1)
        groupChooser.visibility = View.GONE
    }

    private fun addGroupView(layout: ConstraintLayout): BookGroupView {
        val groupView = BookGroupView(requireContext())
        layout.addView(groupView, -1, -1)
        return groupView
    }

    fun syncFromServer() {
        // homeActivity is set in onCreateView; this guard covers calls made before that.
        if (!this::homeActivity.isInitialized) return
        homeActivity.launchRequest(true) {
            val request = AdsPost().apply { onlyConfig = false }
            val response = ReaderDbUtils.getReaderStore(homeActivity).getLaunchConfig(request)
            val payload = response.result

            // The payload is also stored in the global ReaderAppKt.ads for other screens.
            ReaderAppKt.ads = payload
            applyLaunchData(payload)

            // Local books are indexed by bookId so each server entry is matched in constant time;
            // a server entry with no local book is skipped by both merges.
            val localById = shelfData.getAllBooks()
                .map { it.book }
                .associateBy { it.bookId }

            val groupingChanged = sortGroupingBooks(payload.books, localById)
            // The non-short-circuit `or` ensures syncBookLocator runs even when grouping already
            // changed, so both merges always apply.
            if (groupingChanged or syncBookLocator(payload.books, localById)) {
                homeActivity.runOnUiThread { adapter.notifyDataSetChanged() }
            }
        }
    }

    /**
     * Persists the launch data, then replaces the in-memory subscription list with its rents.
     */
    fun applyLaunchData(launchData: Ads) {
        SharedPrefsHelper.saveAds(requireContext(), launchData)
        shelfData.subscribeInfos.clear()
        shelfData.subscribeInfos.addAll(launchData.rents)
    }

    /**
     * Copies the server reading position onto a local book unless the local read is newer or
     * readLocationStatus is off. Equal times still copy. Example: remote readTime 200 over local
     * lastRead 150 updates progression and lastRead to 200. Returns true if any book was saved.
     */
    suspend fun syncBookLocator(locatorBookList: List<GroupBookInfo>, localBooks: Map<Int, Book>): Boolean {
        val dirty = ArrayList<Book>()

        for (remote in locatorBookList) {
            val local = localBooks[remote.bookId] ?: continue
            // A null readTime makes the !! throw and ends the whole sync coroutine.
            if (remote.readTime!! < local.lastRead || !local.readLocationStatus) continue
            local.progression = remote.readLocation.toString()
            local.lastRead = remote.readTime!!
            dirty.add(local)
        }

        dirty.forEach { shelfData.saveBook(it) }
        return dirty.isNotEmpty()
    }

    /**
     * Runs once per install: the first-sync flag defaults to true and is written false at the end,
     * so later calls skip the block.
     */
    fun readPreferences() {
        SharedPrefsHelper.withPrefs(requireContext()) {
            val firstSync = getBoolean(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), true)
            val ed = edit()
            if (firstSync) {
                val groupedBook = shelfData.getAllBooks().map { it.book }
                // Local reading positions are uploaded only when ReaderAppKt.sessionFlag is false.
                if (!ReaderAppKt.sessionFlag) {
                    uploadLocalLocatorFirst()
                }
                // The upload-group prompt appears only if at least one book already sits in a
                // named group.
                if (groupedBook.firstOrNull { it.groupName.isNotEmpty() } != null) {
                    showUploadGroupMessage()
                }
                ed.putBoolean(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), false)
                ed.apply()
            }
        }
    }

    private fun showUploadGroupMessage() {
        // With no attached context the dialog is skipped. Tapping outside cannot dismiss it, so
        // the user has to answer.
        IntentFactory.runWithContext(context ?: return) {
            AlertDialogHelper.create(requireContext())
                .setMessage(StringRes.uploadGroupMessage)
                .setPositiveButton(StringRes.uploadGroupConfirm) { _, _ ->
                    homeActivity.launchRequest { saveBooks() }
                }
                .setNegativeButton(StringRes.uploadGroupCancel) { _, _ -> }
                .show()
                .setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Saves each target book. The grid is notified only when the shelf went from no items to some,
     * because this save adds rows the grid has not shown.
     */
    private suspend fun uploadLocalLocator(targets: List<Book>, fragment: BookshelfFragment) {
        var wasEmpty = false
        if (fragment.shelfData.shelfItems.size == 0) {
            wasEmpty = true
        }
        for (book in targets) {
            fragment.shelfData.saveBook(book)
        }
        if (fragment.shelfData.shelfItems.size > 0 && wasEmpty) {
            fragment.homeActivity.runOnUiThread { fragment.adapter.notifyDataSetChanged() }
        }
    }

    /**
     * Adopts a server group name only when its groupNameTime is strictly newer than the local one.
     * Books are bucketed by name in first-seen order (LinkedHashMap), so each group needs one
     * moveBooksToGroup call. Example: three books renamed to "A", "B", "A" yield two calls, A with
     * two books and B with one.
     */
    suspend fun sortGroupingBooks(groupingBookList: List<GroupBookInfo>, localBooks: Map<Int, Book>): Boolean {
        val sortingBooks: MutableList<Book> = ArrayList()
        for (grouping in groupingBookList) {
            val book = localBooks[grouping.bookId] ?: continue
            if (grouping.groupNameTime!! > book.groupNameTime) {
                book.groupName = grouping.groupName!!
                book.groupNameTime = grouping.groupNameTime!!
                sortingBooks.add(book)
            }
        }

        // 按分组名称对书籍进行分组
        val groupNameBooksMap: MutableMap<String, MutableList<Book>> = LinkedHashMap()
        for (book in sortingBooks) {
            val bookgroupName = book.groupName
            if (!groupNameBooksMap.containsKey(bookgroupName)) {
                groupNameBooksMap[bookgroupName] = ArrayList()
            }
            groupNameBooksMap[bookgroupName]?.add(book)
        }

        // 将分组好的书籍分别移动到对应的分组中
        for ((key, value) in groupNameBooksMap) {
            val books: MutableList<Book> = value
            val groupName = key
            shelfData.moveBooksToGroup(books, groupName)
        }

        // True exactly when at least one book changed group.
        return groupNameBooksMap.isNotEmpty()
    }

    fun updateTitle() {
        val headerTitle = binding.summaryBinding.titleView
        // With zero selected the prompt text shows; otherwise the chosenCount format string gets
        // the count.
        val selected = shelfData.countSelected()
        if (selected <= 0) {
            headerTitle.setText(StringRes.chooseBooks)
        } else {
            val text = resources.getString(StringRes.chosenCount)
            headerTitle.text = String.format(text, shelfData.countSelected())
        }
    }

    /**
     * 异步加载本地书籍列表
     *
     * 1. 检查是否有正在执行的异步任务，如果有则直接返回
     * 2. 在异步任务中，获取本地书籍和分组列表，并更新书籍列表
     * 3. 在主线程中更新UI，包括刷新显示、更新标题等
     */
    fun readData(): Job {
        // An active load is returned rather than starting a second one, so several refresh
        // requests share one database read.
        if (readJob?.isActive == true) { //合并多次读取刷新
            return readJob!!
        }

        val rfr = homeActivity.launchRequest {
            val items = ArrayList<ListItem>()
            // Items are built in a local list off the UI thread and swapped into shelfItems only
            // on the UI thread, so the adapter never sees a half-built list.
            shelfData.loadShelf(items)
            // Subscription and saved selection data are reloaded before the folders are filtered
            // and prepended.
            initBookshelfData()
            shelfData.filterAndPrependFolders(items)

            homeActivity.runOnUiThread {
                shelfData.shelfItems.clear()
                shelfData.shelfItems.addAll(items)
                refreshAll()
                // readJob is cleared only after the UI update runs, so a call that arrives in
                // between still gets this job back.
                readJob = null
            }
        }

        readJob = rfr
        return readJob as Job
    }

    private var readJob: Job? = null

    fun initBookshelfData() {
        // Returns when detached, since requireContext would throw.
        if (!isAdded) return
        shelfData.subscribeInfos.clear()
        shelfData.selectedItems.clear()

        SharedPrefsHelper.withPrefs(requireContext()) {
            val rents = SharedPrefsHelper.readList(this, ByteTransforms.transform(byteArrayOf(), byteArrayOf()), SubscribeInfo::class.java)
            rents?.let {
                shelfData.subscribeInfos.addAll(it as List<SubscribeInfo>)
            }
            // A missing selection key ends the block with selectedItems left empty; a present one
            // is parsed as a JSON int array.
            val selections = getString(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), null) ?: return@withPrefs
            shelfData.selectedItems.addAll(Gson().fromJson(selections, IntArray::class.java).toList())

        }
    }

    /**
     * 刷新所有相关视图和数据
     */
    fun refreshAll() {
        updateEmptyState() //空屏
        notifyAdapterChanged()
        // The open group overlay is rebound so it shows the reloaded children rather than stale
        // ones.
        if (groupView.visibility == View.VISIBLE) {
            refreshGroupView()
        }
        updateTitle()
        // When the last item is gone, select mode is left so the bottom bar does not stay up over
        // an empty shelf.
        if (selectMode && shelfData.shelfItems.size == 0) {
            exitSelectMode()
        }
    }

    fun updateEmptyState() {
        if (hasBooks()) {
            binding.emptyLayout.visibility = View.INVISIBLE
            binding.gridView.visibility = View.VISIBLE
        } else {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.gridView.visibility = View.INVISIBLE
        }
    }

    fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
        // Resets dataDirty after each repaint; the flag is not read in this class.
        dataDirty = false
    }

    /**
     * Deselecting an item can never leave everything selected, so the label simply becomes "choose
     * all"; selecting one needs a full check.
     */
    fun onSelectionChanged(chooseOrUnchoose:Boolean) {
        if (!chooseOrUnchoose) {
            setChooseAllLabel(true)
            return
        }
        updateChooseAllLabel()
    }

    fun updateChooseAllLabel(){
        if(isCheckAllItems()){
            setChooseAllLabel(false)
        }else{
            setChooseAllLabel(true)
        }
    }

    /**
     * An item counts only if it is selected, and a selected group also needs every child selected.
     * Example: a selected group with one unselected child returns false. An empty shelf returns
     * true.
     */
    private fun isCheckAllItems(): Boolean {
        for (item in shelfData.shelfItems) {
            if (item.isVisible && item is GroupItem) {
                for (book: BookItem2 in item.children) {
                    if (!book.isVisible) return false
                }
            }
            if (!item.isVisible) {
                return false
            }
        }
        return true
    }

    private fun setupDeleteButton() {
        binding.titleBarBinding.button1.setOnClickListener {
            // With nothing selected the button does nothing; otherwise a confirmation dialog runs
            // removeBookFromShelf.
            val books = bookCount
            if (books == 0) return@setOnClickListener
            val positive: DialogInterface.OnClickListener =
                DialogInterface.OnClickListener { dialog, which -> removeBookFromShelf() }
            val negative: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which -> }
            val builder = AlertDialogHelper.create(
                requireContext()
            )
                .setPositiveButton(StringRes.removeConfirm, positive)
                .setNegativeButton(StringRes.cancel, negative)
                .setTitle(StringRes.removeBooksTitle)
                .setMessage(StringRes.removeBooksMessage)
            val dialog = builder.show()
            DialogHelper.fitDialogWidth(dialog)
        }
    }

    fun removeBookFromShelf() {
        homeActivity.launchRequest {
            // For each selected book this removes the database record, the grid entry, the cover
            // files and the book file on disk.
            for (item in shelfData.getSelectedBooks()) {
                val book = item.book
                SessionState.email
                if (book.bookId < 0) {
                    SessionState.cachedDeviceId
                }

                shelfData.deleteBook(book)
                shelfData.shelfItems.remove(item)
                BookCoverUtil.deleteCoverFiles(homeActivity, book)
                deleteFile(book.fullPath(homeActivity))

                // Books with a negative id also lose the cover file named by imgUrl after its
                // first 5 characters when the prefix matches, and their record is removed by id.
                if (book.bookId < 0) {
                    if (book.imgUrl.startsWith(
                            ByteTransforms.transform(byteArrayOf(), byteArrayOf()), false
                        )
                    ) {
                        val coverPath = book.imgUrl.substring(5)
                        deleteFile(coverPath)
                    }
                    shelfData.removeRecord(book.bookId)
                }
            }

            // After the loop the UI confirms with a toast, closes both overlays and reloads the
            // shelf.
            homeActivity.runOnUiThread {
                Toast.makeText(context, StringRes.booksRemoved, Toast.LENGTH_SHORT).show()
                hideChooser()
                hideGroupView()
                readData()
            }
        }
    }


    private fun hideChooser() {
        // Guarded because the overlays are lateinit and this can run before setupGroupViews.
        if (this::groupChooser.isInitialized) {
            groupChooser.visibility = View.INVISIBLE
        }
    }

    private fun hideGroupView() {
        if (this::groupView.isInitialized) {
            groupView.visibility = View.INVISIBLE
        }
    }

    fun setupMoveButton() {
        binding.titleBarBinding.button2.setOnClickListener {
            val selectedCount = bookCount
            if (selectedCount == 0) return@setOnClickListener
            // The move button opens the chooser only when at least one book is selected.
            showGroupChooser(shelfData.getGroups().toMutableList())
        }
    }

    val bookCount: Int
        get() {
            return shelfData.countSelected()
        }

    /**
     * Groups set their own and their children's selection; BookItem2 entries are set directly;
     * other item types are left untouched.
     */
    fun setAllChosen(v: Boolean) {
        for (item in shelfData.shelfItems) {
            if (item is GroupItem) {
                item.setVisibleAll(v)
            } else if (item is BookItem2) {
                item.isVisible = v
            }
        }
    }

    /**
     * An empty list returns false, so the chooser keeps every group; one book returns true.
     * Otherwise every groupName must equal the first.
     */
    fun isSingleGroup(books: List<Book>): Boolean {
        if (books.isEmpty()) return false
        if (books.size == 1) return true

        var lastName = books[0].groupName
        for (i in 1 until books.size) {
            if (lastName != books[i].groupName) return false
            lastName = books[i].groupName
        }
        return true
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false: empty name,
     * name longer than ReaderLimits.getLimit(), then a name already reserved or in use.
     */
    fun validateGroupName(newName: String): Boolean { //validate new goup name
        if (newName.isEmpty()) {
            val toast = Toast.makeText(context, null, Toast.LENGTH_SHORT)
            toast.setText(StringRes.groupNameEmpty)
            toast.show()
            return false
        }

        if (newName.length > ReaderLimits.getLimit()) {
            Toast.makeText(
                context,
                String.format(
                    requireContext().getString(StringRes.groupNameTooLong),
                    ReaderLimits.getLimit()
                ), Toast.LENGTH_SHORT
            ).show()
            return false
        }

        if (isGroupNameReserved(newName)) {
            Toast.makeText(context, StringRes.groupNameExists, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    fun isGroupNameReserved(groupName: String): Boolean {
        // True for an empty name or for a name that shelfData.hasGroup reports as existing.
        if (groupName.isEmpty() || setOf<String>().contains(groupName) || shelfData.hasGroup(groupName)) {
            return true
        }
        return false
    }

    /**
     * Moves all selected books into the group off the UI thread, then closes the overlays, leaves
     * select mode and reloads.
     */
    fun moveToGroup(group: GroupItem) {
        homeActivity.launchRequest {
            val books = shelfData.getSelectedBooks().map { it.book }
            shelfData.moveBooks(books, group)

            homeActivity.runOnUiThread {
                hideChooser()
                hideGroupView()
                exitSelectMode()
                readData()
            }
        }
    }

    fun updateGroupName(old: String, new: String) {
        // Passes the old and new group names to shelfData.saveBookProgress, then starts a reload
        // from inside the coroutine.
        homeActivity.launchRequest {
            shelfData.saveBookProgress(old, new)
            readData()
        }
    }

    /**
     * Returns false without deleting when the path is missing or names a directory.
     */
    fun deleteFile(fileName: String): Boolean {
        val file = File(fileName)
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile) return file.delete()
        else {
            return false
        }
    }

    /**
     * The picker result comes back to the host activity's onActivityResult under request code 21.
     */
    fun importFromFile() {
        val intent = Intent(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        intent.addCategory(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        intent.setType(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))

        val mimetypes: Array<String?> =
            arrayOfNulls<String>(0)
        intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), mimetypes)
        homeActivity.startActivityForResult(intent, 21)
    }

    fun showActionDialog() {
        val dialogBinding: DialogBookActionBinding = DialogBookActionBinding.inflate(layoutInflater)

        val dialog =
            AlertDialog.Builder(requireContext()).setView(dialogBinding.root).create()
        if (dialog.window != null) {
            // ColorDrawable(0) makes the window background fully transparent, so only the inflated
            // layout shows.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
        dialogBinding.leftContainer.setOnClickListener {
            ContextCompat.startActivity(requireContext(), Intent(context, MyBooksActivity::class.java), null)
            dialog.dismiss()
        }
        dialogBinding.rightContainer.setOnClickListener {
            importFromFile()
            dialog.dismiss()
        }

        dialog.show()

        // The diagonal in inches picks the sizing. Example: 1080x2340 px at 400 dpi gives 2.7 by
        // 5.85 in, about 6.4 in, which is under 7, so the defaults 0.5/0.08/-0.2 apply.
        val dm = resources.displayMetrics
        val density = dm.density
        val xdpi = dm.xdpi
        val ydpi = dm.ydpi
        val wi = dm.widthPixels / xdpi
        val hi = dm.heightPixels / ydpi
        val x = Math.hypot(wi.toDouble(), hi.toDouble()).toFloat()

        // 屏幕尺寸
        var screenRatio = 0.5f
        var darkRatio = 0.08f
        var marginOffset = -0.2f
        // From 7 inches up, screens narrower than 768 dp use 0.4/0.06/-0.27; wider ones use 0.2
        // with -0.38 and keep the 0.08 dark ratio. Example: 1600 px at density 2 is 800 dp, so it
        // gets the wide values.
        if (x >= 7) {
            if (dm.widthPixels < 768 * density) {
                darkRatio = 0.06f
                screenRatio = 0.4f
                marginOffset = -0.27f
            } else {
                screenRatio = 0.2f
                marginOffset = -0.38f
            }
        }

        sizeDialog(
            requireContext(), dialog, screenRatio, darkRatio, marginOffset
        )
    }

    fun blurBackground(
        context: Context?,
        fromView: View?,
        toImageView: ImageView,
        colorString: String
    ) {
        // Blurry renders the captured view asynchronously at radius 8 with 4x downsampling, tinted
        // by the parsed color, into the target image view.
        Blurry.with(context).radius(8).sampling(4).color(Color.parseColor(colorString)).async().capture(fromView)
            .into(toImageView)
    }

    /**
     * Reopens the chooser with a fresh group list; showGroupChooser inserts the root group into
     * that copy.
     */
    fun refreshGroups() {
        val source: MutableList<ListItem> = shelfData.getGroups().toMutableList()

        showGroupChooser(source)
    }

    fun openMyBooks() {
        if (ReaderAppKt.requireLogin(homeActivity)) requireContext().startActivity(Intent(homeActivity, MyBooksActivity::class.java))
    }

    fun openBook(b: Book) {

        // The loading overlay stays up until openBookInternal invokes the callback, which clears
        // it.
        setBusy(true)

        homeActivity.openBookInternal(b, SessionState.email) { activity ->
            if (b.previewBookId > 0) {
                DialogHelper.showConfirmDialog(
                    activity,
                    StringRes.previewDialogTitle,
                    StringRes.previewDialogMessage,
                    StringRes.previewDialogConfirm
                ) {
                    BookDetailActivity.start(activity, b.previewBookId)
                    activity.finish()
                }
            }

            setBusy(false)
        }
    }

    fun setBusy(show: Boolean) {
        if (show) {
            showLoadingOverlay(homeActivity, binding.gridView)
        } else {
            hideLoadingOverlay(homeActivity)
        }
    }

    private fun refreshGroupView() {
        // Finds the group whose title matches the open overlay's group and rebinds it, so renames
        // and moves show up without reopening the overlay.
        for (groupItem in shelfData.getGroups()) {
            if ((groupItem.getTitle() == groupView.group.title2)) {
                groupView.bindGroup(groupItem as GroupItem)
            }
        }
    }

    fun setupAdapter() {
        // The adapter is given shelfData.shelfItems, the list readData refills, and this fragment
        // as its action listener; the footer is turned on.
        adapter = BookGridAdapter(homeActivity, shelfData.shelfItems, binding.gridView, this).apply {
            setFooterEnabled(true)
        }
        binding.gridView.adapter = adapter

        val handler = readData()
        // readPreferences waits for the first shelf load, so its book checks see loaded data;
        // invokeOnCompletion also fires if the job is cancelled.
        handler.invokeOnCompletion { readPreferences() }
    }

}
