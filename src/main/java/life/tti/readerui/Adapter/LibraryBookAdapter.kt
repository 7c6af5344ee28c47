/*
 * Renders BookItem rows for a LibraryActivity list, reusing the ItemCardBinding kept in each row's
 * tag. Each row's action button is driven by the BookActionState that stateProvider returns for
 * the item. The state is checked in priority order: selected first (download percentage or a
 * pending label), then downloaded (favorite or downloaded label), and otherwise the item's
 * salesModel. Only the button responds to taps. Taps go through dispatchClick to clickHandler
 * together with this adapter instance, and the button's tag also holds its position.
 */
package life.tti.readerui.Adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import co.pririno.model.BookItem
import co.pririno.reader.LibraryActivity

import com.bumptech.glide.Glide

import app.ui.binding.ItemCardBinding

import life.tti.readerui.activity.BookActionState
import life.tti.readerui.activity.SubscribeBooksActivity
import life.readerui.bookshelf.DownloadStatus
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.ViewIds

/**
 * Library 页面列表 Adapter。
 */
class LibraryBookAdapter(
    private val activity: LibraryActivity,
    private var items: List<BookItem>,
    private val stateProvider: (BookItem) -> BookActionState,
    private val clickHandler: (LibraryBookAdapter, View, Int) -> Unit
) : BaseAdapter() {

    /**
     * The inflater is taken from the activity once, at construction, and reused for every new row.
     */
    private val inflater = activity.layoutInflater

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): BookItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val binding: ItemCardBinding
        val rowView: View
        if (convertView == null) {
            binding = ItemCardBinding.inflate(inflater)
            rowView = binding.root
            rowView.tag = binding
        } else {
            rowView = convertView
            binding = rowView.tag as ItemCardBinding
        }
        val tag = item.bookId
        val imgUrl = item.imgUrl
        // The cover is loaded with Glide only when imgUrl differs from the value
        // ByteTransforms.transform returns; otherwise the cover view is left as it is.
        if (imgUrl != ByteTransforms.transform(byteArrayOf(), byteArrayOf())) {
            Glide.with(activity).load(imgUrl).into(binding.coverImage)
        }
        binding.titleText.text = item.name
        binding.authorText.text = item.authorStr
        binding.timeText.text = item.size
        binding.progressText.text = String.format(activity.resources.getString(ResIdsString.libraryDateFormat), item.dateStr)

        // 根据状态决定按钮显示
        val state = stateProvider(item)
        // The first matching branch wins. A book that is both selected and downloaded therefore
        // shows the selected-state label, not the favorite or downloaded label.
        when {
            state.isSelected -> {
                binding.button.setBackgroundResource(ViewIds.buttonBackgroundHighlight)
                // progress is read as a fraction. For example, 0.456 times 100 gives 45.6, toInt
                // gives 45, and the text is "45%"; results outside 0..100 are clamped. A null
                // downloadState, or any status other than DOWNLOADING, shows the pending label.
                binding.button.text = state.downloadState?.let { record ->
                    if (record.status == DownloadStatus.DOWNLOADING) {
                        "${(record.progress * 100).toInt().coerceIn(0, 100)}%"
                    } else {
                        activity.resources.getString(ResIdsString.libraryPendingLabel)
                    }
                } ?: activity.resources.getString(ResIdsString.libraryPendingLabel)
            }

            // The text depends only on isFavorite here; both cases use the highlight background.
            state.isDownloaded -> {
                // 已下载书籍按收藏状态显示不同文字
                binding.button.setBackgroundResource(ViewIds.buttonBackgroundHighlight)
                binding.button.text =
                    if (state.isFavorite) activity.resources.getString(ResIdsString.libraryFavoriteLabel)
                    else activity.resources.getString(ResIdsString.libraryDownloadedLabel)
            }

            else -> {
                // 其余书籍按销售模式显示
                if (item.salesModel == 1) {
                    binding.button.setBackgroundResource(ViewIds.buttonBackgroundHighlight)
                    binding.button.text = activity.resources.getString(ResIdsString.librarySalesModelLabel)
                } else {
                    binding.button.setBackgroundResource(ViewIds.buttonBackgroundDefault)
                    binding.button.text = activity.resources.getString(ResIdsString.libraryDefaultLabel)
                }
            }
        }
        // Storing the position on the button lets code that receives only the View find its row.
        binding.button.tag = position
        // The check is on the activity's runtime type, so within a SubscribeBooksActivity every
        // row hides its date line for the adapter's whole life.
        if (activity is SubscribeBooksActivity) {
            binding.progressText.visibility = View.GONE
        }
        binding.button.setOnClickListener { dispatchClick(position, it) }
        return rowView
    }

    private fun dispatchClick(position: Int, view: View) {
        // Passing this adapter lets the handler act on the adapter itself, for example to refresh
        // it after a tap.
        clickHandler.invoke(this, view, position)
    }

    companion object {
        const val DEFAULT_SIZE = 8
    }
}
