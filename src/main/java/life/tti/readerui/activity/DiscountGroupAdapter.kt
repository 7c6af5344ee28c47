/*
 * Binds each discount group row. It sets the group on the row's data binding and fills the row's
 * nested vertical list with that group's books, using a BookItemBinder built from the
 * purchasedOnly flag and the group's purchased value.
 */
package life.tti.readerui.activity

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import co.pririno.model.DiscountGroup
import app.ui.binding.DiscountGroupBinding
import life.readerui.LayoutIds
import life.readerui.ViewIds

class DiscountGroupAdapter(private var purchasedOnly: Boolean) : ReaderBaseActivity(LayoutIds.discountGroupItem) {
    override fun bindItem(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding as DiscountGroupBinding
        val group = items[position] as DiscountGroup
        binding.discountGroup = group
        val bookAdapter = BookItemBinder(purchasedOnly, group.purchased)
        bookAdapter.setItems(group.bookList)
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = bookAdapter
        bookAdapter.notifyDataSetChanged()
        // Rows are recycled, so the divider is added only when none exists yet; adding it on every
        // bind would stack dividers.
        if (binding.recyclerView.itemDecorationCount == 0) {
            val ctx = binding.root.context
            val dividerItemDecoration = DividerItemDecoration(ctx, LinearLayoutManager.VERTICAL)
            val divider = ctx.resources.getDrawable(ViewIds.listDivider, null)
            dividerItemDecoration.setDrawable(divider)
            binding.recyclerView.addItemDecoration(dividerItemDecoration)
        }
        // Applies the pending binding values now instead of on the next frame.
        binding.executePendingBindings()
    }
}
