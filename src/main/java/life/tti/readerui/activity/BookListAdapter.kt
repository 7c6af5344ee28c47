/*
 * Shows books as list rows through data binding, with an optional footer row. Each row's card
 * opens the book's detail screen when tapped, and its action button shows a label and background
 * picked from the state that statusProvider returns for that book. The footer row shows or hides
 * itself and marks itself selected from showBadge.
 */
package life.tti.readerui.activity

import co.pririno.model.BookItem
import app.ui.binding.BookCardBinding3
import app.ui.binding.ToggleItemBinding
import life.readerui.LayoutIds
import life.readerui.R
import life.readerui.bookshelf.DownloadStatus
import listener.ViewClickListener

class BookListAdapter(
    private val context: BookSearchBase,
    private val statusProvider: (BookItem) -> BookActionState,
    private val onBuyClick: (BookItem, BookActionState) -> Unit,
    itemLayoutId: Int = R.layout.item_book,
    hasFooter: Boolean = true,
    private var showBadge: Boolean = false
) : BindingListAdapter(itemLayoutId, if (hasFooter) LayoutIds.toggleItem else 0) {

    override fun bindItem(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding as BookCardBinding3
        val item = items[position] as BookItem
        binding.item = item

        binding.root.setOnClickListener {
            val context = it.context
            // This reads items again at click time, using the position captured when the row was
            // bound.
            BookDetailActivity.launcher.launch(context, (items[position] as BookItem).bookId)
        }

        updateButton(binding)
        binding.executePendingBindings()
    }

    override fun bindFooter(holder: FooterViewHolder, show: Boolean) {
        val binding = holder.binding as ToggleItemBinding
        binding.visibleFlag = show
        binding.selectedFlag = showBadge
    }

    /**
     * The checks run in a fixed order, and the first match wins: selected (download queued or
     * running), then downloaded, then free (salesModel == 1), then buy. Only the buy case uses the
     * buy background.
     */
    fun updateButton(binding: BookCardBinding3) {
        // This needs binding.item to be set first, as bindItem does before calling here.
        val item = binding.item!!
        val state = statusProvider(item)
        val button = binding.actionButton

        if (state.isSelected) {
            button.setBackgroundResource(R.drawable.bg_book_action)
            val record = state.downloadState
            val label = when (record?.status) {
                // The progress fraction is scaled and truncated, then clamped. For example, 0.456
                // shows "45%" and 1.2 shows "100%".
                DownloadStatus.DOWNLOADING -> "${(record.progress * 100).toInt().coerceIn(0, 100)}%"
                DownloadStatus.QUEUED -> context.getString(R.string.book_action_queued)
                else -> context.getString(R.string.book_action_queued)
            }
            button.text = label
        } else if (state.isDownloaded) {
            button.setBackgroundResource(R.drawable.bg_book_action)
            val keyRes = if (state.isFavorite) R.string.book_action_downloaded_favorite else R.string.book_action_downloaded
            button.setText(keyRes)
        } else if (item.salesModel == 1) {
            button.setBackgroundResource(R.drawable.bg_book_action)
            button.setText(R.string.book_action_free)
        } else {
            button.setBackgroundResource(R.drawable.bg_book_action_buy)
            button.setText(R.string.book_action_buy)
        }

        button.setOnClickListener(ViewClickListener {
            // The state is queried again on click, so the callback gets the current state rather
            // than the one used to draw the label.
            onBuyClick(item, statusProvider(item))
        })
    }
}
