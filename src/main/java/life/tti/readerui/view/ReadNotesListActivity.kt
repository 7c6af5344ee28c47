/*
 * Shows the highlights saved for one book as a list, and lets the user open the book at a
 * highlight, select highlights, delete them or share them as text. The Book arrives as a
 * serializable intent extra in onCreate, and each onResume reloads the book's type-0 highlights
 * from the local database through launchRequest. loadData, removeNote and doDelete all rewrite the
 * shared notes list inside launchRequest and then post refreshList to the UI thread, which
 * resubmits the list and redraws the count and date header. Edit mode shows the selection bar and
 * footer, and taps then toggle isSelected instead of opening the book.
 */
package life.tti.readerui.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration

import app.ui.binding.PageViewBinding

import co.pririno.model.Book
import co.pririno.model.HighlightSync
import co.pririno.model.getPririnoDB
import co.pririno.reader.DimenIds
import co.pririno.reader.HighlightItem
import co.pririno.reader.HighlightsAdapter
import co.pririno.reader.LibraryActivity
import co.pririno.reader.withAlpha

import storage.TextUtil

import kotlinx.coroutines.Job

import life.readerui.ItemIds
import life.readerui.ReaderCache
import life.readerui.ResIdsMenu
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.tti.readerui.activity.bindToolbarNavigation
import life.readerui.launchRequest
import life.readerui.loadCover
import life.tti.common.model.SessionState

import org.readium.r2.shared.publication.Locator

import java.text.DateFormat
import java.util.Date

import dialog.AlertDialogHelper

class ReadNotesListActivity: LibraryActivity(), Toolbar.OnMenuItemClickListener {

    companion object {

        /**
         * Opens the list in its normal browsing mode; it is the same as launchWithMode with
         * openInEditMode set to false.
         */
        fun launch(context: Context, book: Book) {
            launchWithMode(context, book, false)
        }

        fun launchWithMode(context: Context, book: Book, openInEditMode: Boolean) {
            val intent = Intent(context, ReadNotesListActivity::class.java).apply {
                // The Book is stored as a serializable extra, and onCreate casts it back to Book
                // with getSerializableExtra.
                putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), book)
                if (openInEditMode) {
                    // The boolean extra is only written when it is true; a reader that uses
                    // getBooleanExtra with a default of false sees the same result when it is
                    // missing.
                    putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), true)
                }
            }
            context.startActivity(intent)
        }
    }

    private lateinit var book: Book

    /**
     * 本类只用于显示划线，因此类型只有0
     */
    val notes = mutableListOf<HighlightItem>()
    /**
     * When true, loadData drops highlights with an empty annotation, the header count gets a
     * suffix, and updateHeader either enters edit mode or clears the menu.
     */
    private var annotatedOnly = false
    /**
     * Tracks the label of the select-all button rather than the selection itself: true means the
     * button reads selectAll, so the next tap selects every note.
     */
    private var allSelected = true
    /**
     * Decides whether onNoteItemClick toggles selection or opens the book; enterEditMode sets it
     * and nothing in this class clears it.
     */
    private var editMode = false
    lateinit var binding: PageViewBinding
    lateinit var countView: TextView
    lateinit var dateView: TextView
    private lateinit var adapter: HighlightsAdapter

    fun initUI() {
        bindBookInfo()
        val rv = binding.recyclerView
        // No item animator is set, because most changes redraw every row with
        // notifyItemRangeChanged.
        rv.itemAnimator = null
        rv.isEnabled = false
        val mgr =
            androidx.recyclerview.widget.LinearLayoutManager(this)
        rv.layoutManager = mgr
        // The adapter gets 0 as the highlight type, matching the type filter in loadData, plus a
        // per-item delete callback (doDelete) and a tap callback (onSelect).
        adapter = HighlightsAdapter(
            0, false, { doDelete(it) }, { onSelect(it) }
        )
        val decoration = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        // The divider uses the theme divider color passed through withAlpha with 52, so the lines
        // are drawn faint.
        val dividerColor = this.resources.getColor(DimenIds.divider)
        decoration.setDrawable(
            ColorDrawable(withAlpha(dividerColor, 52))
        )
        rv.setHasFixedSize(true)
        rv.addItemDecoration(decoration)
        rv.adapter = adapter
        // Click handlers are attached once here; list data only arrives later, from loadData in
        // onResume.
        bindListeners()
        bindBottomBar()
    }

    fun bindListeners() {
        // Inside the emptyState bar, the subtitle acts as a close control and the count text acts
        // as the select-all or deselect-all toggle.
        binding.emptyState.subtitleText.setOnClickListener { finish() }
        binding.emptyState.countText.setOnClickListener { toggleChooseAll() }
    }

    private fun bindBottomBar() {
        binding.footer.secondaryButton.setOnClickListener { showDeleteDialog() }
        binding.footer.primaryButton.setOnClickListener { shareNotes() }
    }

    fun loadData() {
        launchRequest {
            val db = getPririnoDB(this@ReadNotesListActivity).podcastDao()
            // Highlights are looked up by the current session's email together with the book id.
            val email = SessionState.email
            val result = db.getHighlightsByBookId(email, book.bookId)
            val filtered = mutableListOf<HighlightSync>()

            result.forEach {
                // return@forEach only skips this element, so notes without an annotation are left
                // out while the loop keeps going.
                if(annotatedOnly && it.annotation.isEmpty()) return@forEach
                if(it.type == 0) {
                    filtered.add(it)
                }
            }

            // The shared list is cleared and refilled in place, so the adapter and the selection
            // helpers keep pointing at the same list object.
            notes.clear()
            notes.addAll(HighlightItem.buildItems(filtered))

            //after loaded, calculate headers and update ui
            refreshOnUi()
        }
    }

    /**
     * Posts to the UI thread, so callers inside launchRequest blocks can use it whatever thread
     * the block runs on.
     */
    fun refreshOnUi() = runOnUiThread { refreshList() }

    private fun refreshList() {
        adapter.submitList(notes)
        val count = countVisibleNotes()
        updateHeader(count, latestCreationDate())
    }

    /**
     * If annotatedOnly is false, the result is just the list size; otherwise only notes with a
     * non-empty annotation are counted.
     */
    private fun countVisibleNotes(): Int {
        //show annotated only if flag is true
        if(!annotatedOnly) return notes.size
        return notes.count { it.sync.annotation.isNotEmpty() }
    }

    /**
     * An empty list shows the current time; otherwise the newest creationDate is used, for example
     * 5000 from dates 1000 and 5000.
     */
    private fun latestCreationDate() = if(notes.isEmpty()) System.currentTimeMillis()
            else notes.maxOf { it.sync.creationDate  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PageViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast fails if the extra is missing or is not a Book, so the activity must be started
        // through launch or launchWithMode.
        book = intent.getSerializableExtra(StringCipher.decode(byteArrayOf(), byteArrayOf())) as Book
        annotatedOnly = intent.getBooleanExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), false)
        initToolbar()
        // countView and dateView must be set before onResume calls loadData, because updateHeader
        // writes to both and they are lateinit.
        countView = binding.countText
        dateView = binding.header.progressText
        initUI()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = binding.toolbar
        bindToolbarNavigation(toolbar)
        // The title is blanked because the header view already shows the book name and author.
        toolbar.title = ""
        toolbar.setOnMenuItemClickListener(this)
        toolbar.inflateMenu(ResIdsMenu.readNotes)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when(item.itemId) {
            ItemIds.menuEdit -> {
                // Starts a new instance of this activity on top of the current one, with the
                // boolean extra set, instead of switching this instance into edit mode.
                launchWithMode(this, book, true)
                return true
            }
        }
        return false
    }

    /**
     * Reloading on every resume means highlights changed in the reader are shown when the user
     * comes back from openBook.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    fun onSelect(item: HighlightItem) {
        // Maps the adapter's item back to its index in notes; the index is then used directly in
        // onNoteItemClick.
        val index = notes.indexOf(item)
        onNoteItemClick(index)
    }

    fun bindBookInfo() {
        val vh = binding.header
        //hide the header button
        vh.button.visibility = View.INVISIBLE
        // The cover is only loaded when imgUrl differs from the decoded comparison value;
        // otherwise the cover view is not touched.
        if (book.imgUrl != StringCipher.decode(byteArrayOf(), byteArrayOf())) {
            val imgView = vh.coverImage
            imgView.loadCover(book.imgUrl)
        }
        val titleTV = vh.titleText
        titleTV.text = book.name
        val authorTV = vh.authorText
        authorTV.text = book.author
        val dateTV = vh.progressText
        // The progress text starts empty here, and updateHeader fills it later with the latest
        // note date, since dateView is this same view.
        dateTV.text = ""
    }

    /**
     * Enters edit mode: shows the selection bars, hides the toolbar and updates every item.
     */
    fun enterEditMode() {
        editMode = true
        binding.emptyState.root.visibility = View.VISIBLE
        binding.footer.root.visibility = View.VISIBLE
        binding.toolbar.visibility = View.GONE

        // isHighlighted is set on every item so the adapter can show it in selectable form; the
        // redraw below covers all rows.
        for(item in notes) {
            item.isHighlighted = true
        }
        adapter.notifyItemRangeChanged(0, notes.size)
    }

    fun onNoteItemClick(position: Int) {
        if(editMode) {
            // In edit mode a tap flips the item's selection and then updates the select-all label,
            // all rows and the footer buttons, in that order.
            this.notes[position].isSelected = !this.notes[position].isSelected
            onChooseToggled(this.notes[position].isSelected)
            adapter.notifyItemRangeChanged(0, notes.size)
            updateBottomBar()
        } else {
            val note = this.notes[position]
            // The locator's text context is replaced with an empty Locator.Text, so only the
            // position is stored on the book before openBook opens it.
            val locator = note.locator.copy(text = Locator.Text())
            this.book.setLocator(locator)
            openBook(this.book, SessionState.email)
        }
    }

    /**
     * Selects or clears all items, depending on the current state of the select-all button.
     */
    private fun toggleChooseAll() {
        // Example: with allSelected true, every note is selected and setSelectAllText(false) shows
        // deselectAll and sets allSelected to false, so the next tap clears all.
        if(allSelected) {
            setAllChosen(true)
            adapter.notifyItemRangeChanged(0, notes.size)
            setSelectAllText(false)
            updateBottomBar()
        } else {
            setAllChosen(false)
            adapter.notifyItemRangeChanged(0, notes.size)
            setSelectAllText(true)
            updateBottomBar()
        }
    }

    /**
     * Unselecting any item always brings back the selectAll label; selecting one shows deselectAll
     * only when every note is now selected.
     */
    fun onChooseToggled(chooseOrUnchoose: Boolean) {
        if(!chooseOrUnchoose) {
            setSelectAllText(true)
        } else {
            updateSelectAllText()
        }
    }

    private fun updateSelectAllText() {
        setSelectAllText(!areAllSelected())
    }

    /**
     * Only changes the flags; callers must call notifyItemRangeChanged and updateBottomBar
     * afterwards.
     */
    fun setAllChosen(v: Boolean) {
        for(item in notes) {
            item.isSelected = v
        }
    }

    /**
     * This is the only place allSelected is written, so the button label and the flag always
     * change together.
     */
    fun setSelectAllText(chooseAllOrNot: Boolean) {
        if(chooseAllOrNot) {
            binding.emptyState.countText.setText(ResIdsString.selectAll)
            allSelected = true
        } else {
            binding.emptyState.countText.setText(ResIdsString.deselectAll)
            allSelected = false
        }
    }

    /**
     * cnt fills the notesCountFormat template, for example 3 gives that template formatted with 3,
     * and d is turned into a Date, formatted by ReaderCache and put into latestNoteDateFormat.
     */
    fun updateHeader(cnt: Int, d: Long) {
        //update count
        val countTmpl = this.resources.getString(ResIdsString.notesCountFormat)
        var countText = String.format(countTmpl, cnt)
        if(annotatedOnly) {
            val suffix = this.resources.getString(ResIdsString.annotatedOnlySuffix)
            countText += suffix
        }
        countView.text = countText
        //update date
        val date = Date(d)
        val dateTxt = ReaderCache.formatDate(date)
        val dateTmpl = this.resources.getString(ResIdsString.latestNoteDateFormat)
        val dateText = String.format(dateTmpl, dateTxt)
        dateView.text = dateText
        adapter.notifyItemRangeChanged(0, notes.size)
        // This runs after every refresh, so in annotated-only mode an empty result removes the
        // toolbar menu and any other result enters edit mode again.
        if(annotatedOnly) {
            if(cnt == 0) {
                //hide menu
                binding.toolbar.menu.clear()
            } else {
                enterEditMode()
            }
        }
    }

    private fun showDeleteDialog() {
        val builder = AlertDialogHelper.create(this)
        // Deletion only runs from the positive button; cancel does nothing, and the dialog cannot
        // be closed by tapping outside it.
        builder.setTitle(ResIdsString.deleteNotesPrompt).setPositiveButton(
            ResIdsString.deleteConfirm
        ) { _, _ ->
            removeNote()
        }
            .setNegativeButton(ResIdsString.cancel) { _, _ ->
            }
            .show()
            .setCanceledOnTouchOutside(false)
    }

    fun removeNote() {
        launchRequest {
            val db = getPririnoDB(this@ReadNotesListActivity).podcastDao()
            // The highlightIDs of all selected notes are collected in one pass and handed to the
            // DAO in a single call.
            val sidIds = mutableListOf<String>()
            notes.forEach {
                if(it.isSelected)
                    sidIds.add(it.sync.highlightID)
            }
            db.insertHighlights(sidIds)

            //drop the selected items from the list
            notes.removeAll{ it.isSelected }
            // When nothing is left the activity finishes, but refreshOnUi is still posted
            // afterwards.
            if(notes.size == 0) {
                finish()
            }

            refreshOnUi()
        }
    }

    fun doDelete(item: HighlightItem): Job {
        return launchRequest {
            //delete hl
            val note = item.sync
            // The index is taken before the database call, and the item is removed by that index
            // after it.
            val index = notes.indexOf(item)
            val db = getPririnoDB(this@ReadNotesListActivity).podcastDao()
            db.deleteHighlightsByEmail(note.highlightID)

            notes.removeAt(index)
            // The remaining list goes through HighlightItem.refreshMarks before the UI refresh,
            // just as loadData rebuilds items with buildItems.
            HighlightItem.refreshMarks(notes)
            refreshOnUi()
        }
    }

    fun shareNotes() {

        val items = mutableListOf<String>()
        // Both the export date and each note's creation date use the default locale's date format.
        val df = DateFormat.getDateInstance()

        val timeTitle = resources.getString(ResIdsString.shareCreatedLabel)
        val titleTxt = resources.getString(ResIdsString.shareExportDateLabel)

        val titleRes = resources.getString(ResIdsString.shareSubtitle)
        val title = resources.getString(ResIdsString.shareTitle)
        val bookName = resources.getString(ResIdsString.shareHighlightLabel)
        val annotation = resources.getString(ResIdsString.shareAnnotationLabel)

        // The header block is the title, the subtitle, the export date line (which ends with an
        // extra line break), the book name in 《》 brackets, and the author.
        val metaList = mutableListOf<String>()
        metaList.add(title)
        metaList.add(titleRes)
        metaList.add(titleTxt + df.format(Date()) + "\r\n")
        metaList.add("《${book.name}》")
        metaList.add(book.author)

        //resource title of the previous note
        var bname = ""
        // Only selected notes are exported, and in annotated-only mode also only those with an
        // annotation.
        for(n in notes) {
            if(annotatedOnly && n.sync.annotation.isEmpty()) continue
            if(!n.isSelected) continue
            val content = n.sync.locator.text.highlight ?: ""
            // The highlighted text, or an empty string when it is null, is shortened with
            // TextUtil.truncate using a limit of 20.
            val shortContent = TextUtil.truncate(content, 20)
            val createdDate = df.format(Date(n.sync.creationDate))

            // Each block starts with an empty line, so joining with CRLF puts a blank line between
            // notes.
            val lines = mutableListOf<String>("")

            //no duplicates
            if(bname != n.sync.resourceTitle) {
                // The resource title is written only when it differs from the previous exported
                // note's, so notes in a row from the same resource share one heading.
                lines.add(StringCipher.decode(byteArrayOf(), byteArrayOf()) + n.sync.resourceTitle +
                        StringCipher.decode(byteArrayOf(), byteArrayOf()))
                bname = n.sync.resourceTitle
            }

            lines.add("$bookName" + shortContent)
            lines.add("$annotation" + n.sync.annotation)
            lines.add(timeTitle + createdDate)

            items.add(lines.joinToString("\r\n"))
        }
        val content = getString(ResIdsString.shareFooter)
        // Final text: header lines, a CRLF, the note blocks, then the shareFooter string and a
        // closing CRLF.
        val text = StringBuilder().apply {
            append(metaList.joinToString("\r\n"))
            append("\r\n")
            append(items.joinToString("\r\n"))
            append("")
            append(content)
            append("\r\n")
        }.toString()

        SpiritualNotesListActivity.shareNotesFile(text, this, book.name)
    }

    private fun areAllSelected(): Boolean {
        return notes.all { it.isSelected }
    }

    private fun hasSelected(): Boolean {
        return notes.any { it.isSelected }
    }

    /**
     * Delete and share are both enabled only while at least one note is selected.
     */
    private fun updateBottomBar() {
        binding.footer.secondaryButton.isEnabled = hasSelected()

        binding.footer.primaryButton.isEnabled = hasSelected()
    }
}
