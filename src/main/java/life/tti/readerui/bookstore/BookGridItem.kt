/*
 * Shows book sets in a two-row grid that pages forward when the footer is tapped. setupGrid sizes
 * the GridView and installs a BookGridAdapter holding columns × 2 cells per page. The footer click
 * raises the adapter's page and refreshes it. getItem shifts each position by the page and wraps
 * around the list, so paging cycles instead of running out. Each cell is inflated fresh, with a
 * localized label, a label colour and a cover loaded by Glide.
 */
package life.tti.readerui.bookstore

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.text.IntentFactory
import app.ui.binding.GridPanelBinding2
import app.ui.binding.IconTextBinding
import co.pririno.reader.DimenIds
import com.bumptech.glide.Glide
import life.readerui.ViewIds
import life.readerui.getCoverPathOrNull
import life.readerui.handleLink

class BookGridItem(
    private val items: List<BookSetKey>, private val columns: Int
) : BookstoreSection() {
    override fun createView(parent: ViewGroup): View {
        val r = GridPanelBinding2.inflate(LayoutInflater.from(parent.context))
        r.footer.setOnClickListener { onMoreClick(it, r) }
        setupGrid(r.gridView, items, columns)
        return r.root
    }

    private fun onMoreClick(it: View?, r: GridPanelBinding2) {
        loadNextPage(r.gridView)
    }

    /**
     * Relies on setupGrid having installed a BookGridAdapter; any other adapter makes the cast
     * throw.
     */
    fun loadNextPage(gridView: GridView) {
        val adapter = gridView.adapter as BookGridAdapter
        adapter.page += 1
        adapter.notifyDataSetChanged()
    }


    /**
     * page starts at 0 and only grows; getItem's wraparound keeps every page mapped onto the list.
     */
    class BookGridAdapter(
        private val items: List<BookSetKey>, private val pageSize: Int, var page: Int
    ) : BaseAdapter() {

        fun bindItemView(parent: ViewGroup, key: BookSetKey): LinearLayout {
            val r = IconTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val item = key.bookSet
            val cover = item.bookCoverUrl
            r.root.also {
                // A cell with no cover is hidden but still takes up its slot, so the grid layout
                // does not shift.
                if (cover == null) it.visibility = View.INVISIBLE
            }.setOnClickListener {
                val activity = it.context as Activity
                handleLink(activity, key.buildKey(), key.bookSet.localizedNameString(activity))
            }
            val context = parent.context
            r.labelView.text = item.localizedNameString(context)
            r.labelView.setTextColor(
                ContextCompat.getColor(
                    parent.context, DimenIds.labelTextColor
                )
            )
            val cover18 = getCoverPathOrNull(cover, parent.context)
            Glide.with(r.iconView).load(cover18).placeholder(ViewIds.coverPlaceholder)
                .into(r.iconView)
            return r.root
        }

        /**
         * The count is always one full page, even when the list is shorter, so books repeat within
         * a page.
         */
        override fun getCount(): Int {
            return pageSize
        }

        override fun getItem(position: Int): Any {
            // Offset by the current page and wrap around the list
            val position1 = position + pageSize * page
            // Example: with 5 items, pageSize 6 and page 1, position 2 gives 2 + 6 = 8, and 8 % 5
            // = 3. An empty list makes this modulo throw.
            val i = position1 % items.size
            return items[i]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * convertView is ignored, so every call inflates a new cell.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val key = getItem(position) as BookSetKey
            return bindItemView(parent!!, key)
        }


    }

    fun setupGrid(gridView: GridView, items: List<BookSetKey>, columns: Int) {
        // A page size of columns × 2 fills exactly two rows, and paging starts at the first page.
        val adapter = BookGridAdapter(items, columns * 2, 0)
        gridView.numColumns = columns
        gridView.columnWidth = IntentFactory.dpToPx(gridView.context, 157)
        gridView.stretchMode = GridView.STRETCH_SPACING

        // The height is two rows of 190 dp converted to pixels, matching the two-row page.
        gridView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            IntentFactory.dpToPx(
                gridView.context,
                190
            ) * 2
        )

        gridView.adapter = adapter

        adapter.notifyDataSetChanged()
    }

}
