/*
 * A RecyclerView adapter base that shows a list of data-bound item rows, optionally followed by
 * one footer row. A nonzero footer layout id adds one extra position after the items.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all treat the position equal to
 * items.size as the footer. Binding is left to subclasses: bindItem for rows, and bindFooter,
 * which receives the current isLoading value.
 */
package life.tti.readerui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BindingListAdapter(private val itemLayoutId: Int, private val footerLayoutId: Int = 0) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Any> = emptyList()
        private set
    /**
     * A footer layout id of zero means the adapter has no footer row.
     */
    private val hasFooter = footerLayoutId != 0
    /**
     * Setting this does not refresh the footer; the new value only reaches bindFooter on the next
     * bind.
     */
    var isLoading = false
        set(value) {
            field = value
        }
    open fun bindFooter(holder: FooterViewHolder, loading: Boolean) {}
    abstract fun bindItem(holder: ItemViewHolder, position: Int)
    /**
     * Replaces the list without notifying the RecyclerView, so the caller must notify it, or use
     * replaceItems instead.
     */
    fun setItems(source: List<Any>) {
        this.items = source
    }

    override fun getItemCount(): Int {
        // For example, three items with a footer give four positions, and the footer sits at
        // position 3.
        return items.size + if (hasFooter) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (!hasFooter) {
            VIEW_TYPE_ITEM
        } else {
            if (position == items.size) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM
        }
    }

    fun replaceItems(source: List<Any>) {
        this.items = source
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on onCreateViewHolder having built the holder type that matches this
        // position's view type.
        if (position < items.size) bindItem(holder as ItemViewHolder, position) else bindFooter(holder as FooterViewHolder, isLoading)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_ITEM) {
            val binding: ViewDataBinding = DataBindingUtil.inflate(layoutInflater, itemLayoutId, parent, false)
            ItemViewHolder(binding)
        } else {
            val binding: ViewDataBinding = DataBindingUtil.inflate(layoutInflater, footerLayoutId, parent, false)
            FooterViewHolder(binding)
        }
    }

    inner class ItemViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
    inner class FooterViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val VIEW_TYPE_FOOTER = 1
        private const val VIEW_TYPE_ITEM = 2
    }
}
