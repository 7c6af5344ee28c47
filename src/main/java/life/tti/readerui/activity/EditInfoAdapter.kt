/*
 * A ListView adapter over activity.items, read again on each call so it always reflects the
 * activity's current list. getView reuses convertView by keeping its binding in the view tag. It
 * fills the subtitle from the item's count and the title from its label. At position 1, the label
 * is matched against three values and mapped to string resources. Clicks report the view and
 * position to onItemClick.
 */
package life.tti.readerui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.binding.ThumbnailItemBinding
import life.readerui.ByteTransforms
import life.readerui.StringRes

class EditInfoAdapter(
    private var activity: EditInfoActivity,
    private val onItemClick: (View, Int) -> Unit
) : BaseAdapter() {
    override fun getItem(position: Int): TabItem = activity.items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = activity.items.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val (view, binding) =
            if (convertView == null) {
                with(ThumbnailItemBinding.inflate(activity.layoutInflater)) {
                    // Storing the binding in the tag lets recycled views skip inflation.
                    Pair(root, this).also { root.tag = this }
                }
            } else {
                Pair(convertView, convertView.tag as ThumbnailItemBinding)
            }
        val tabItem = activity.items[position]
        val count = tabItem.count
        val label = tabItem.label
        binding.subtitleView.setText(count)
        // An empty label leaves the title as it was, which for a recycled view is the previous
        // row's title.
        if (label != "") {
            // Only at position 1 is the label translated. A label matching none of the three cases
            // leaves the title unchanged.
            if (position == 1) when (label) {
                ByteTransforms.transform(byteArrayOf(), byteArrayOf()) -> binding.titleView.setText(StringRes.infoChoiceFirst)
                ByteTransforms.transform(byteArrayOf(), byteArrayOf()) -> binding.titleView.setText(StringRes.infoChoiceSecond)
                ByteTransforms.transform(byteArrayOf(), byteArrayOf()) -> binding.titleView.setText(StringRes.infoChoiceThird)
            } else binding.titleView.text = label
        }
        // The listener is set again on every call, so a recycled view reports its current
        // position.
        view.setOnClickListener { onItemClick(it, position) }
        return view
    }
}
