/*
 * Shows one group's books in a grid panel that supports a selection mode, renaming the group title
 * and removing the selected books. setUp inflates the binding and wires the listeners. The caller
 * must then assign fragment and hostActivity and call bindGroup before grid taps or mode changes,
 * because books and group read lateinit state. Each book's isVisible flag works as its selection
 * mark. After every change the code updates group.setVisibleAll, the choose-all label and the
 * count label to match. Counting, renaming, opening and removing books are all handed to the
 * fragment.
 */
package life.tti.readerui.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.SimpleTextWatcher
import app.ui.binding.ReaderSearchBinding
import life.tti.readerui.Adapter.BookGridAdapter
import life.readerui.ListItem.BookItem2
import life.readerui.ByteTransforms
import life.readerui.DrawableIds
import life.readerui.GroupItem
import life.readerui.ReaderLimits
import life.readerui.ResIdsPlural
import life.readerui.ResIdsString
import life.readerui.StringIds
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.MyBooksActivity

class BookGroupView : ConstraintLayout {
    lateinit var binding: ReaderSearchBinding
    private lateinit var adapter: BookGridAdapter
    lateinit var group: GroupItem
    /**
     * Set to true only in bindGroup. enterEditMode, showEditControls and exitEditMode return early
     * while it is false, because no group is bound yet.
     */
    var inited = false
    lateinit var bottomViewForEdit: ConstraintLayout
    lateinit var removeButton: Button
    lateinit var groupButton: Button
    lateinit var hostActivity: EndaohomeActivity
    lateinit var fragment: BookshelfFragment
    /**
     * True while grid taps toggle selection instead of opening books. dismissView also reads it to
     * decide whether to show the host navigation again.
     */
    private var editMode = false
    /**
     * True between beginRenameGroup and endRenameGroup. While it is true, a bottom layout click
     * commits the rename instead of dismissing the panel.
     */
    var groupNameInEditMode = false
    /**
     * True while titleText offers "choose all", so the next tap selects every book. False means
     * the next tap clears every selection.
     */
    private var chooseAll = true

    constructor(context: Context) : super(context) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setUp()
    }

    /**
     * The binding must exist first, because every init method reads its views. initBottomView
     * assigns removeButton before initRemoveButton attaches a listener to it.
     */
    private fun setUp() {
        binding = ReaderSearchBinding.inflate(LayoutInflater.from(context), this, true)
        initListeners()
        initGridView()
        initBottomView()
        binding.bottomLayout.setOnClickListener {
            onActionClick(it)
        }
        initRemoveButton()
    }

    fun initBottomView() {
        bottomViewForEdit = binding.searchPanel.container
        removeButton = binding.searchPanel.button1
        groupButton = binding.searchPanel.button2
        initRemoveButton()
        initGroupButton()
    }

    private fun initGridView() {
        binding.resultGrid.isLongClickable = true
        // A long press starts selection only outside edit mode and only on a book whose isChecked
        // is false. It marks that book, puts the fragment in select mode, and always returns true
        // to consume the event.
        binding.resultGrid.setOnItemLongClickListener { parent, view, position, id ->
            if(!editMode) {
                if (!books[position].isChecked) {
                    editMode = true
                    enterEditMode()
                    //图书已被选中
                    books[position].isVisible = true
                    group.setVisibleAll(true)
                    fragment.enterSelectMode()
                    updateCountLabel()
                }
            }
            true
        }
        // In edit mode a tap toggles the book's selection. Outside edit mode, an isChecked book
        // opens MyBooksActivity and any other book goes to fragment.openBook.
        binding.resultGrid.setOnItemClickListener { parent, view, position, id ->
            val book = books[position]
            if(editMode) {
                book.isVisible = !book.isVisible
                if(!book.isVisible) {
                    // Despite its name, this ends true when at least one book is still selected.
                    // If A is selected and B was just deselected, the result is true and the group
                    // keeps setVisibleAll(true); with none selected it is false.
                    var isAllChecked = false
                    for(b in books) {
                        if(b.isVisible) {
                            isAllChecked = true
                            break
                        }
                    }
                    group.setVisibleAll(isAllChecked)
                } else {
                    group.setVisibleAll(true)
                }
                // Deselecting always resets the label to choose all. Selecting rechecks whether
                // every book is now selected.
                updateChooseAll(book.isVisible)
                notifyBooksChanged()
                updateCountLabel()
            } else {
                if (book.isChecked) {
                    val intent = Intent(hostActivity, MyBooksActivity::class.java)
                    context.startActivity(intent)
                } else {
                    fragment.openBook(book.book)
                }
            }
        }
        // The adapter starts with an empty list; bindGroup supplies the group's children later.
        adapter = BookGridAdapter(context, emptyList(), binding.resultGrid)
        binding.resultGrid.adapter = adapter
    }

    /**
     * Passes the current editMode to the adapter, so rebinding to a different group keeps the
     * current mode.
     */
    fun bindGroup(group: GroupItem) {
        this.group = group
        inited = true
        this.binding.hintText.text = group.title2
        adapter.setSelectionMode(editMode)
        adapter.setItems(group.children)
        refreshBooks()
    }

    private fun refreshBooks() {
        updateChooseAllMenu()
        updateCountLabel()
        adapter.notifyDataSetChanged()
    }

    private fun onActionClick(view: View) {
        if(groupNameInEditMode) {
            // hintText holds the current name and searchInput the typed one. The commit runs
            // before endRenameGroup makes hintText visible again.
            commitRename(binding.hintText.text.toString(), binding.searchInput.text.toString())
            endRenameGroup()
        } else {
            dismissView()
        }
    }

    // Renames the group only when the name changed and the fragment accepts it
    fun commitRename(oldName: String, newName: String) {
        // If validation fails, the label keeps the old name and the fragment is not told.
        if (newName != oldName && checkNewGroupName(newName)) {
            binding.hintText.text = newName
            fragment.updateGroupName(oldName, newName)
        }
    }

    fun checkNewGroupName(newName: String): Boolean {
        return fragment.validateGroupName(newName)
    }


    /**
     * Reads through to group.children, so reading it before bindGroup throws.
     */
    val books: List<BookItem2>
        get() = group.children

    /**
     * Returns true for an empty group, because the loop finds no unselected book.
     */
    val isAllChosen: Boolean
        get() {
            var isVisible = true
            for(book in books) {
                if(!book.isVisible) {
                    isVisible = false
                    break
                }
            }
            return isVisible
        }

    private fun initRemoveButton() {
        removeButton = binding.searchPanel.button1
        removeButton.setOnClickListener {
            onRemoveClick(it)
        }
    }

    fun initGroupButton() {
        binding.searchPanel.button2.setOnClickListener {
            onGroupButtonClick(it)
        }
    }

    private fun onGroupButtonClick(it: View) {
        // Does nothing while the fragment reports zero books.
        if(fragment.bookCount == 0) return
        fragment.refreshGroups()
    }

    fun notifyBooksChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Unlike showEditControls, this also refreshes the choose-all label and the grid.
     */
    fun enterEditMode() {
        if(!inited)return
        editMode = true
        adapter.setSelectionMode(editMode)
        updateChooseAllMenu()
        notifyBooksChanged()
        binding.emptyLayout.visibility = VISIBLE
        bottomViewForEdit.visibility = VISIBLE
        binding.hintText.setBackgroundResource(DrawableIds.groupNameEditBackground)
    }

    /**
     * Sets editMode even before bindGroup, so a later bind starts in selection mode. The view
     * changes are skipped until then.
     */
    fun showEditControls() {
        editMode = true
        if(!inited)return
        adapter.setSelectionMode(editMode)
        binding.emptyLayout.visibility = VISIBLE
        bottomViewForEdit.visibility = VISIBLE
        binding.hintText.setBackgroundResource(DrawableIds.groupNameEditBackground)
    }

    /**
     * Clears editMode before the inited check for the same reason. It resets the label to choose
     * all, but the books' selection flags are left as they are.
     */
    fun exitEditMode() {
        editMode = false
        if(!inited)return
        notifyBooksChanged()
        adapter.setSelectionMode(editMode)
        setChooseAllMenu(true)
        binding.emptyLayout.visibility = GONE
        bottomViewForEdit.visibility = GONE
        binding.hintText.background = null
    }

    private fun beginRenameGroup() {
        groupNameInEditMode = true
        val binding = binding
        // Prefills the input with the current name before focusing it.
        binding.searchInput.setText(binding.hintText.text.toString())
        binding.searchInput.requestFocus()
        binding.searchInput.setSelectAllOnFocus(true)
        // The keyboard is shown only when the lookup yields an InputMethodManager; a null result
        // skips it.
        val imm = context.getSystemService(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as InputMethodManager?
        imm?.showSoftInput(binding.searchInput, 0)
        binding.hintText.visibility = INVISIBLE
        binding.titleText.visibility = INVISIBLE
        binding.contentLayout.visibility = VISIBLE
    }

    private fun endRenameGroup() {
        groupNameInEditMode = false
        val binding = binding
        binding.searchInput.clearFocus()
        binding.hintText.visibility = VISIBLE
        binding.titleText.visibility = VISIBLE
        binding.contentLayout.visibility = INVISIBLE

        val imm = context.getSystemService(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as InputMethodManager?
        if (imm != null) {
            // Hides the keyboard through this view's window token.
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    private fun onDeleteConfirm(di: DialogInterface, who: Int) {
        // Removal is left entirely to the fragment; no book list is passed to it.
        fragment.removeBookFromShelf()
    }

    private fun onDialogCancel(di: DialogInterface, who: Int) {

    }

    private fun initListeners() {
        binding.emptyLayout.visibility = INVISIBLE
        binding.hintText.setOnClickListener {
            onRenameClick(it)
        }
        binding.filterButton.setOnClickListener {
            onClearClick(it)
        }
        binding.titleText.setOnClickListener { onChooseAllClick(it) }
        binding.searchInput.addTextChangedListener(object: SimpleTextWatcher() {
            // Cuts the group name back to the length limit and tells the user
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // With a limit of 10, pasting 12 characters keeps the first 10, moves the cursor
                // to the end and shows the limit in a toast. setText fires this watcher again, but
                // the shortened text no longer exceeds the limit.
                if (s.length > ReaderLimits.getLimit()) {
                    binding.searchInput.setText(s.toString().substring(0, ReaderLimits.getLimit()))
                    binding.searchInput.setSelection(binding.searchInput.length())
                    val toast = String.format(context.getString(ResIdsString.groupNameTooLong), ReaderLimits.getLimit())
                    Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun onRenameClick(view: View) {
        beginRenameGroup()
    }

    private fun onClearClick(view: View) {
        // Clears only the rename input; the group name stays unchanged until a commit.
        binding.searchInput.setText("")
    }

    /**
     * The branch follows the chooseAll label state, not the books themselves, and flips the label
     * after applying it.
     */
    private fun onChooseAllClick(v: View) {
        if(chooseAll) {
            for(b in books) {
                b.isVisible = true
            }
            group.setVisibleAll(true)
            updateCountLabel()
            notifyBooksChanged()
            setChooseAllMenu(false)
        } else {
            for(b in books) {
                b.isVisible = false
            }
            group.setVisibleAll(false)
            updateCountLabel()
            notifyBooksChanged()
            setChooseAllMenu(true)
        }
    }

    fun updateChooseAllMenu() {
        // The label offers unchoose all only when every book is selected.
        if(isAllChosen) {
            setChooseAllMenu(false)
        } else {
            setChooseAllMenu(true)
        }
    }

    fun updateChooseAll(chooseOrUnchoose: Boolean) {
        if(!chooseOrUnchoose) {
            setChooseAllMenu(true)
        } else {
            updateChooseAllMenu()
        }
    }

    fun updateCountLabel() {
        // The count comes from fragment.bookCount, not from this group's books. Zero or a negative
        // count shows the no-selection text.
        val count = fragment.bookCount
        val countText = binding.countText
        val txt = if (count <= 0) {
            resources.getString(ResIdsString.noBookSelected)
        } else {
            String.format(resources.getString(ResIdsString.selectedBookCount), fragment.bookCount)
        }
        countText.text = txt
    }


    fun setChooseAllMenu(chooseAllOrNot: Boolean) {
        if (chooseAllOrNot) {
            binding.titleText.setText(ResIdsString.chooseAll)
            chooseAll = true
        } else {
            binding.titleText.setText(ResIdsString.unchooseAll)
            chooseAll = false
        }
    }

    /**
     * Hides the panel and restores host navigation only outside edit mode. It then refreshes the
     * fragment's list, title and choose-all label, and resets this view's label.
     */
    fun dismissView() {
        visibility = INVISIBLE
        if(!editMode) {
            hostActivity.setNavVisible(true)
        }
        fragment.notifyAdapterChanged()
        fragment.updateTitle()
        fragment.updateChooseAllLabel()
        setChooseAllMenu(true)
    }

    private fun onRemoveClick(view: View) {
        // Confirm runs onDeleteConfirm, and cancel runs a handler that does nothing.
        val builder = AlertDialog.Builder(context, ResIdsPlural.resIdA)
            .setPositiveButton(context.getString(ResIdsString.confirm), ::onDeleteConfirm)
            .setNegativeButton(context.getString(ResIdsString.cancel), ::onDialogCancel)
            .setTitle(context.getString(ResIdsString.removeBooksTitle))
            .setMessage(context.getString(ResIdsString.removeBooksMessage))
        val dialog = builder.show()
        // The button colours are set after show, because AlertDialog creates its buttons only once
        // it is shown.
        val btnOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        btnOk.setTextColor(resources.getColor(StringIds.stringIdB))
        val btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        btnCancel.setTextColor(resources.getColor(StringIds.stringIdA))
    }
}
