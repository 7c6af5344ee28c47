/*
 * Feeds a list view with the gender choices held by EditGenderActivity, reading its options list
 * for the row count, items and row content, and its gender value to mark the current choice. Each
 * row is built from ImageLabelBinding, which is kept in the view tag so a recycled row needs no
 * second inflation.
 */
package life.tti.readerui.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import app.ui.binding.ImageLabelBinding

class GenderAdapter(private var activity: EditGenderActivity) : BaseAdapter() {

    override fun getCount(): Int = activity.options.size

    override fun getItem(i: Int): GenderOption = activity.options[i]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(pos: Int, convert: View?, parent: ViewGroup): View {
        val binding: ImageLabelBinding
        val view: View

        // A recycled row already carries its binding in its tag, so only a new row is inflated and
        // tagged.
        if (convert == null) {
            binding = ImageLabelBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            view = binding.root
            view.tag = binding
        } else {
            view = convert
            binding = view.tag as ImageLabelBinding
        }

        val text = activity.options[pos].textRes
        val icon = activity.options[pos].iconRes
        binding.titleView.setText(text)
        binding.iconView.setImageResource(icon)
        // The stored gender value is 1-based; highlight the matching row
        activity.gender?.let {
            // Example: a gender of 2 gives 2 - 1 = 1, so the second option is highlighted.
            if (it.toInt() - 1 == pos) {
                binding.titleView.setTextColor(Color.RED)
                binding.iconView.isSelected = true
            }
        }
        return view
    }
}
