/*
 * Shows a panel with a grid of book groups that the user picks from, plus a dialog for naming a
 * new group. Picking a grid item or confirming a valid new name both end in a call to the lateinit
 * fragment's moveToGroup, so that fragment must be assigned before the user can interact. The
 * groups list is shared by reference with the grid adapter, and updateGroups refills it in place.
 * Touches that reach the panel itself hide it.
 */
package life.tti.readerui.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import app.text.SimpleTextWatcher
import app.ui.binding.EditTextBinding
import app.ui.binding.GridPanelBinding

import life.tti.readerui.Adapter.BookGridAdapter
import life.readerui.GroupItem
import life.readerui.ListItem
import life.readerui.ReaderLimits
import life.readerui.ResIdsPlural
import life.readerui.ResIdsString
import life.tti.readerui.activity.DialogHelper
import life.tti.readerui.activity.EndaohomeActivity

class BookGroupChoosingView : ConstraintLayout {

    var hostActivity: EndaohomeActivity? = null
    lateinit var binding: GridPanelBinding
    lateinit var fragment: BookshelfFragment
    /**
     * Handed to BookGridAdapter by reference, so it must be mutated in place rather than replaced
     * for the grid to see changes.
     */
    private val groups: MutableList<ListItem> = ArrayList()
    private var adapter: BookGridAdapter? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews()
    }

    private fun setupViews() {
        // Runs from every constructor, so binding and adapter exist before any public method is
        // called.
        binding = GridPanelBinding.inflate(LayoutInflater.from(context), this, true)
        setupGrid()
        binding.titleText.setOnClickListener { onAddClicked(this, it) }
        // Returning true consumes every touch that reaches the panel itself. INVISIBLE keeps the
        // panel's layout space.
        setOnTouchListener { v: View, event: MotionEvent -> onTouchHide(this, v, event) }
    }

    private fun setupGrid() {
        binding.gridView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long -> onGroupClick(this, parent, view, position, id) }
        binding.gridView.onItemLongClickListener = AdapterView.OnItemLongClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long -> onGroupLongClick(parent, view, position, id) }
        adapter = BookGridAdapter(this.context, groups, binding.gridView)
        binding.gridView.adapter = adapter
    }

    fun showNewGroupDialog() {
        val layout = EditTextBinding.inflate(LayoutInflater.from(context), null, false)
        val builder = AlertDialog.Builder(layout.root.context, ResIdsPlural.dialogTheme)
        val dialog = builder.setTitle(layout.root.context.getString(ResIdsString.newGroupTitle)).setView(layout.root)
                .setPositiveButton(layout.root.context.getString(ResIdsString.confirm)) { di: DialogInterface, i: Int -> onDismissClick(di, i) }
                .setNegativeButton(layout.root.context.getString(ResIdsString.cancel), null).create()
        // AlertDialog buttons only exist once the dialog is shown, so getButton below must come
        // after show().
        dialog.show()
        DialogHelper.fitDialogWidth(dialog)
        // The positive button's click is handled here instead of by the builder's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { onCreateGroupConfirmed(layout, this, dialog, it) }
        layout.editText.addTextChangedListener(LengthLimitWatcher(layout.editText, layout.root))
    }

    fun hide() {
        // Only hides; nothing here sets the panel visible again.
        visibility = View.INVISIBLE
    }

    fun tryCreateGroup(newName: String): Boolean {
        return fragment.validateGroupName(newName)
    }

    /**
     * Copies into the shared list and then notifies the adapter. An empty result opens the
     * new-group dialog right away so the user can create one.
     */
    fun updateGroups(groupList: List<ListItem>) {
        groups.clear()
        groups.addAll(groupList)
        adapter!!.notifyDataSetChanged()
        if (groups.isEmpty()) {
            showNewGroupDialog()
        }
    }

    fun getGroups(): List<ListItem> {
        return groups
    }

    /**
     * Keeps the input at ReaderLimits.getLimit() characters. With a limit of 10, pasting 13
     * characters keeps the first 10 and moves the cursor to the end.
     */
    class LengthLimitWatcher(private val editText: EditText, private val layout: LinearLayout) : SimpleTextWatcher() {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            if (sequence.length > ReaderLimits.getLimit()) {
                val s = sequence.toString().substring(0, ReaderLimits.getLimit())
                // setText fires onTextChanged again, but the new length equals the limit, so the
                // check fails and the recursion stops.
                editText.setText(s)
                editText.setSelection(editText.length())
                val text = layout.context.getString(ResIdsString.groupLimitMessage)
                // The message resource is a format string that receives the limit as its argument.
                val message = String.format(text, ReaderLimits.getLimit())
                val toast = Toast.makeText(layout.context, message, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }

    companion object {
        private fun onDismissClick(di: DialogInterface, i: Int) {}

        /**
         * Replacing the button's listener stops the dialog from closing itself, so it is dismissed
         * here explicitly whether or not the name passed validation.
         */
        private fun onCreateGroupConfirmed(layout: EditTextBinding, view: BookGroupChoosingView, dialog: AlertDialog, v1: View?) {
            if (view.tryCreateGroup(layout.editText.text.toString())) {
                val group = GroupItem()
                group.setTitle(layout.editText.text.toString())
                view.fragment.moveToGroup(group)
            }
            dialog.dismiss()
        }

        private fun onAddClicked(view: BookGroupChoosingView, v: View?) {
            view.showNewGroupDialog()
        }

        private fun onTouchHide(view: BookGroupChoosingView, v: View?, event: MotionEvent?): Boolean {
            view.hide()
            return true
        }

        private fun onGroupClick(view: BookGroupChoosingView, parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
            // Every item at a clicked position must be a GroupItem, otherwise the cast throws.
            view.fragment.moveToGroup(view.groups[position] as GroupItem)
        }

        private fun onGroupLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
            return false
        }
    }
}
