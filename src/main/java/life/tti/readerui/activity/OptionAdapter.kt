/*
 * Lists two fixed string-resource labels and reports the position of a tapped row, 0 or 1, to the
 * callback. getView reuses the binding stored in a recycled view's tag and inflates a new one only
 * when no view is passed in.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.binding.ImageTextItemBinding
import life.readerui.StringRes

class OptionAdapter(activity: Activity, private val callback: (Int) -> Unit) : BaseAdapter() {
    private val items = arrayOf(StringRes.firstOptionLabel, StringRes.secondOptionLabel)
    private var inflater = activity.layoutInflater
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Int {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var binding: ImageTextItemBinding
        if (null == convertView) {
            binding = ImageTextItemBinding.inflate(inflater)
            binding.root.tag = binding
        } else {
            binding = convertView.tag as ImageTextItemBinding
        }

        val item = getItem(position)
        binding.labelText.setText(item)

        // The listener is set again on every call, so a recycled row reports its current position
        // rather than the one it was first built for.
        binding.root.setOnClickListener {
            dispatchClick(position, it)
        }
        return binding.root
    }

    private fun dispatchClick(position: Int, it: View) {
        callback(position)
    }
}
