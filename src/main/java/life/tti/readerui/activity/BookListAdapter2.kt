/*
 * A book list adapter whose footer uses the toggle layout when hasFooter is true, and id 0 (no
 * footer) otherwise. Clicking a row opens BookDetailActivity for that book's id. The footer's
 * visible flag follows loading, and its selected flag follows showProgress.
 */
package life.tti.readerui.activity

import app.ui.binding.BookItemBinding
import app.ui.binding.ToggleItemBinding
import co.pririno.model.BookInfo
import co.pririno.model.BookItem
import life.readerui.LayoutIds

class BookListAdapter2(
    itemLayoutId: Int = LayoutIds.bookItem,
    hasFooter: Boolean = true,
    var showProgress: Boolean = false
) : BindingListAdapter(itemLayoutId, if (hasFooter) LayoutIds.toggleItem else 0) {

    override fun bindItem(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding as BookItemBinding
        val bookItem = items[position] as BookItem
        binding.bindItem(bookItem)
        binding.root.setOnClickListener {
            // items[position] is read again at click time, so the click uses the list as it is
            // then, not as it was at bind time.
            val bookInfo: BookInfo = items[position] as BookItem
            BookDetailActivity.launcher.launch(it.context, bookInfo.bookId)
        }
        binding.executePendingBindings()
    }

    override fun bindFooter(holder: FooterViewHolder, loading: Boolean) {
        (holder.binding as ToggleItemBinding).also {
            it.setVisibleFlag(loading)
            it.setSelectedFlag(showProgress)
        }
    }
}
