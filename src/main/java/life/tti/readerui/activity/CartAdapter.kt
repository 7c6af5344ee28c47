/*
 * Binds each swipeable book row of the shopping cart: it fills the binding from the row's BookItem
 * payload, attaches one shared swipe listener and wires three click targets. Tapping the content
 * opens the book detail only when shelfStatus is 1. The delete button asks for confirmation and
 * then has the host ShoppingCartActivity remove the book. The select box asks that activity to
 * refresh its title and summary. Both of those handlers cast the row's context to
 * ShoppingCartActivity, so rows must live inside that activity.
 */
package life.tti.readerui.activity

import android.view.View
import co.pririno.model.BookItem
import app.ui.binding.SwipeBookItemBinding
import life.readerui.LayoutIds
import life.readerui.StringRes

class CartAdapter : ReaderBaseActivity(LayoutIds.swipeBookItem) {
    /**
     * A single instance is added to the swipe layout of every row that gets bound.
     */
    private val selectionHelper = SwipeLayoutListener()

    override fun bindItem(holder: ItemViewHolder, position: Int) {
        val item = (items[position] as StateHolder<BookItem>).payload
        val binding = holder.binding as SwipeBookItemBinding
        binding.bindItem(item)
        // The callback is the row's StateHolder itself, while the item above is only its payload.
        binding.callback = (items[position] as StateHolder<BookItem>)
        binding.swipeLayout.addSwipeListener(selectionHelper)
        binding.contentLayout.setOnClickListener { view ->
            onDetailClick(item, binding, view)
        }
        binding.deleteButton.setOnClickListener { view ->
            onAddToCartClick(binding, item, view)
        }
        binding.selectBox.setOnClickListener { view ->
            onCheckoutClick(binding, view)
        }
        binding.executePendingBindings()
    }

    private fun onDetailClick(item: BookItem, binding: SwipeBookItemBinding, view: View) {
        // The null check guards the !!. A null status or any value other than 1 makes the tap do
        // nothing.
        if( (item.shelfStatus != null) && (item.shelfStatus!! == 1)) {
            BookDetailActivity.launch(binding.root.context, item.bookId)
        }
    }

    private fun onAddToCartClick(binding: SwipeBookItemBinding, item: BookItem, view: View) {
        val context = binding.root.context as ShoppingCartActivity
        // The trailing lambda runs only when the user confirms, so cancelling leaves the cart
        // untouched.
        DialogHelper.showConfirmDialog(context,
            StringRes.confirmRemoveTitle,
            StringRes.confirmRemoveMessage
        )
        { addItemToCart(context, item) }
    }

    private fun addItemToCart(
        context: ShoppingCartActivity,
        item: BookItem
    ) {
        context.removeBook(listOf(item))
    }

    private fun onCheckoutClick(binding: SwipeBookItemBinding, view: View) {
        val context = binding.root.context as ShoppingCartActivity
        context.updateTitleAndSummary()
    }
}
