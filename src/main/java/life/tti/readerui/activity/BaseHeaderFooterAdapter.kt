/*
 * Base RecyclerView adapter that shows an optional header row, then one row per entry in items,
 * then an optional footer row, and routes each position to subclass hooks. Subclasses decide
 * through hasHeader and hasFooter whether the extra rows exist. getItemCount and getItemViewType
 * both read these, so their answers must stay the same between calls. onCreateViewHolder and
 * onBindViewHolder switch on the view type and pass the work to the matching create or bind
 * method.
 */
package life.tti.readerui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseHeaderFooterAdapter(val items: List<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_FOOTER = 1
        private const val VIEW_TYPE_ITEM = 2
        private const val VIEW_TYPE_HEADER = 3
    }

    /**
     * For example, three items with both a header and a footer give a count of five.
     */
    override fun getItemCount(): Int {
        var count = items.size
        if (hasFooter()) {
            count++
        }
        if (hasHeader()) {
            count++
        }
        return count
    }
    /**
     * With a header, position 0 is the header and every later position shifts back by one. For
     * three items, position 4 maps to index 3, which equals items.size and so is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        val adapterPosition = if (hasHeader()) {
            if (position == 0) {
                return VIEW_TYPE_HEADER
            }
            position - 1
        } else {
            position
        }
        val viewType = if(adapterPosition == items.size) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }
        return viewType
    }

    /**
     * Bind hooks receive the raw adapter position, so a subclass with a header must subtract one
     * before indexing items.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> bindHeaderViewHolder(holder, position)
            VIEW_TYPE_FOOTER -> bindFooterViewHolder(holder, position)
            VIEW_TYPE_ITEM -> bindItemViewHolder(holder, position)
            else -> error("")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val vh = when (viewType) {
            VIEW_TYPE_HEADER -> createHeaderViewHolder(inflater, parent)
            VIEW_TYPE_FOOTER -> createFooterViewHolder(inflater, parent)
            VIEW_TYPE_ITEM -> createItemViewHolder(inflater, parent)
            else -> error("")
        }
        return vh
    }

    abstract fun hasHeader(): Boolean

    abstract fun hasFooter(): Boolean

    abstract fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun bindFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun createHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun createFooterViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    class DataViewHolder(val data: Any?, view: View) : RecyclerView.ViewHolder(view)

}
