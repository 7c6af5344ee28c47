/*
 * Binds the rows and the footer of a BindingListAdapter of books. Each row's item is a StateHolder
 * whose payload is a BookItem. Tapping the row toggles its checkbox and, outside all-selected
 * mode, can open the book's detail screen. Checkbox changes are written to the holder's isEnabled
 * flag and reported to the fragment through updateSelectionState.
 */
package life.tti.readerui.view

import app.ui.binding.AbstractBookItemBinding
import app.ui.binding.BooleanStateBinding
import co.pririno.model.BookItem
import life.tti.readerui.activity.BindingListAdapter
import life.tti.readerui.activity.BookDetailActivity
import life.tti.readerui.activity.StateHolder

class BookAdapter(resId: Int, private val fragment: BookmarkFragment) : BindingListAdapter(resId, 0) {
    override fun bindFooter(holder: FooterViewHolder, flag: Boolean) {
        (holder.binding as BooleanStateBinding).flag = flag
    }
    
    override fun bindItem(holder: ItemViewHolder, position: Int) {
        // Any item that is not a StateHolder carrying a BookItem throws ClassCastException here.
        val item = (items[position] as StateHolder<*>).payload as BookItem
        (holder.binding as AbstractBookItemBinding).apply {
            this.item = item
            setPresenter(items[position] as StateHolder<*>)
            with(actionLayout) {
                setOnClickListener {
                    checkBox.performClick()
                    // While the fragment reports allSelected, a tap only toggles selection and
                    // never navigates.
                    if (fragment.allSelected) return@setOnClickListener
                    when (item.shelfStatus) {
                        // Only shelfStatus 1 opens the detail screen. Any other value just toggles
                        // the checkbox.
                        1 -> BookDetailActivity.launch(
                            context,
                            ((items[position] as StateHolder<*>).payload as BookItem).bookId
                        )
                    }
                }
            }
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                (items[position] as StateHolder<*>).isEnabled = isChecked
                // Lets the fragment recompute its selection state after each check change.
                fragment.updateSelectionState()
            }
            // Applies the pending binding at once, so the row shows this item before it is drawn.
            executePendingBindings()
        }
    }
}
