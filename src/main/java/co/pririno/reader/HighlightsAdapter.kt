/*
 * Shows highlight items in a RecyclerView through ListAdapter, diffed by HighlightDiffCallback.
 * Each row shows the resource title only on the first item of a resource, the highlighted text or,
 * in mode 1 with notes shown, a progress percentage, then the note and the creation date. Deleting
 * goes through a confirmation dialog before onDeleteHighlightRequested is called, and tapping a
 * row calls onHighlightSelectedRequested. Theme colors are applied once per view holder, and only
 * when the parent context is a VisualReaderActivity.
 */
package co.pririno.reader

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.reader.binding.SwipeItemBinding
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class HighlightsAdapter(private val mode: Int,
                        private val showNotes: Boolean,
                        private val onDeleteHighlightRequested: (HighlightItem) -> Unit,
                        private val onHighlightSelectedRequested: (HighlightItem) -> Unit
) : ListAdapter<HighlightItem, HighlightsAdapter.HighlightViewHolder>(HighlightDiffCallback()) {

    inner class HighlightViewHolder(private val binding: SwipeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HighlightItem, showNotes: Boolean) {
            val sync = item.sync
            val noNote = sync.annotation.isBlank()
            val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
            // Joda's DateTime uses the default time zone, so the printed day depends on the device
            // zone.
            val date = DateTime( sync.creationDate).toString(formatter)
            binding.apply {
                text1.text = sync.resourceTitle
                text1.visibility = if (item.isFirstOfResource) View.VISIBLE else View.GONE
                // Line breaks are removed so the excerpt reads as one line; a null highlight
                // leaves the text empty.
                text2.text = item.locator.text.highlight?.replace("\n", "")
                text2.text = text2.text.toString()
                if (showNotes && mode == 1) {
                    val progression = item.locator.locations.totalProgression
                    if (progression != null) {
                        val preamble = root.context.getString(StringIds.stringT)
                        // Replaces the excerpt: a progression of 0.4237 becomes the preamble
                        // followed by 42.4%. String.format uses the default locale, so the decimal
                        // separator can be a comma.
                        text2.text = preamble + String.format("%.1f", progression * 100.0) + "%"
                    }
                }
                titleView.text = sync.annotation
                row4.visibility = if (noNote) View.GONE else View.VISIBLE
                text3.text = date
                // Mode 1 hides the color frame; in other modes the icon is tinted with the item's
                // style color.
                if (mode == 1) {
                    frame.visibility = View.GONE
                } else {
                    val color = item.resolveColor(root.context)
                    iconView.imageTintList = ColorStateList.valueOf(color)
                }
                // Highlighted rows swap the tinted icon for a second icon, whose image depends on
                // whether the item is selected.
                if (item.isHighlighted) {
                    iconView.visibility = View.GONE
                    icon2.visibility = View.VISIBLE
                    if (item.isSelected)
                        icon2.setImageResource(DrawableIds.drawablec)
                    else
                        icon2.setImageResource(DrawableIds.drawableb)
                } else {
                    if (mode == 0) iconView.visibility = View.VISIBLE
                    icon2.visibility = View.GONE
                }
                // The dialog message depends on mode. Only the positive button calls the delete
                // callback, and the negative button just dismisses.
                actionButton.setOnClickListener { v ->
                    val titleId = if (mode == 0) StringIds.stringJ else StringIds.stringH
                    val builder = AlertDialog.Builder(actionButton.context, StyleIds.stylea)
                    builder.setPositiveButton(StringIds.stringI) { _,_ -> onDeleteHighlightRequested(item) }
                    builder.setNegativeButton(StringIds.stringd) { _,_ -> }
                    builder.setMessage(titleId)
                    builder.show()
                }
                row.setOnClickListener { v ->
                    onHighlightSelectedRequested(item)
                }
            }
        }

        fun applyTheme(colors: ThemeColors) {
            binding.apply {
                text1.setTextColor(colors.primaryTextColorList)
                text2.setTextColor(colors.primaryTextColorList)
                text3.setTextColor(colors.buttonColor)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightViewHolder {
        val binding = SwipeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The as? cast yields null when the context is not the activity itself, such as a wrapping
        // context, and then no theme is applied.
        val activity = parent.context as? VisualReaderActivity

        return HighlightViewHolder(binding).also {
            activity?.let { act -> it.applyTheme(act.currentTheme) }
        }
    }

    override fun onBindViewHolder(holder: HighlightViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, showNotes)
    }

    /**
     * The id is the position, so it changes whenever items are inserted or removed before it.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
