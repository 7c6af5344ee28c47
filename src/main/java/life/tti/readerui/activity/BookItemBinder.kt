/*
 * Binds one book row: it sets the BookItem and a free flag taken from the constructor's selected
 * value, and forwards clicks to the optional listener. When showBadge is set, it hides both price
 * texts and shows the discount text; otherwise it hides the discount text.
 */
package life.tti.readerui.activity

import android.graphics.Color
import android.view.View
import co.pririno.model.BookItem
import app.ui.binding.BookItemBaseBinding
import life.readerui.ByteTransforms
import life.readerui.LayoutIds

class BookItemBinder(
    private val selected: Boolean,
    private val showBadge: Boolean = false,
    private val clickListener: View.OnClickListener? = null
) : ReaderBaseActivity(LayoutIds.bookItemBase) {
    override fun bindItem(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding as BookItemBaseBinding
        val bookItem = items[position] as BookItem
        with(binding) {
            // With no listener, clicks on the row are ignored.
            root.setOnClickListener { clickListener?.onClick(it) }
            setBookItem(bookItem)
            setFree(selected)
            // Applies the bound values within this bind call, before the visibility and color
            // changes below are made.
            executePendingBindings()
            if (showBadge) {
                origPriceText.visibility = View.GONE
                priceText.visibility = View.GONE
                discountText.visibility = View.VISIBLE
                nameText.setTextColor(Color.parseColor(ByteTransforms.transform(byteArrayOf(), byteArrayOf())))
            } else {
                discountText.visibility = View.GONE
            }
        }
    }
}
