/*
 * Binds each DevotionNoteItem to a SwipeItemBinding row in a RecyclerView. The companion's
 * bindNote fills in the day name, note text, formatted creation time and check icon, then posts
 * two delayed layout adjustments on the content layout. onBindViewHolder calls bindNote and routes
 * content clicks and delete-button clicks to the ItemEventListener along with the bound position.
 * The adapter keeps the caller's notes list by reference and never notifies about changes to it
 * itself.
 */
package life.tti.readerui.Adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.SwipeItemBinding

import life.readerui.StringCipher
import life.readerui.ViewIds

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DevotionNoteAdapter(
    private val activity: Activity,
    private val notes: MutableList<DevotionNoteItem>,
    private val listener: ItemEventListener
) : RecyclerView.Adapter<DevotionNoteAdapter.NoteViewHolder>() {

    companion object {

        private fun setFullWidthLayout(layout: LinearLayout) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layout.layoutParams = params
        }
        /**
         * Copies layout2's height onto layout3. The height is read before the hop to the UI
         * thread, so it is whatever layout2 measured when the posted runnable fired.
         */
        private fun syncHeightLayout(layout2: LinearLayout, activity: Activity, layout3: LinearLayout) {
            val h = layout2.height
            activity.runOnUiThread {
                val lp = layout3.layoutParams
                lp.height = h
                layout3.layoutParams = lp
            }
        }
        private fun runLayoutOnUiThread(activity: Activity, layout: LinearLayout) {
            activity.runOnUiThread { setFullWidthLayout(layout) }
        }

        fun bindNote(item: DevotionNoteItem, binding: SwipeItemBinding, activity: Activity) {
            val note = item.note
            val titleView = binding.titleText
            val statusView = binding.priceText
            statusView.text = note.dayName
            statusView.visibility = View.VISIBLE
            binding.actionLayout2.visibility = View.GONE
            titleView.text = note.note.toString()
            binding.actionLayout3.visibility = View.VISIBLE
            // The pattern comes from StringCipher.transform and is rebuilt on every bind. DateTime
            // then wraps createTime and formats it with that pattern.
            val p = DateTimeFormat.forPattern(StringCipher.transform(byteArrayOf(), byteArrayOf()))
            val displayTime = DateTime(note.createTime).toString(p)
            binding.statusText.text = displayTime
            val imageView = binding.checkImage
            // The selection state only shows while a row is expanded. Expanded and selected gives
            // the checked icon, expanded and unselected gives the unchecked icon, and a collapsed
            // row shows the default icon whatever its selected flag is.
            if (item.expanded) {
                if (item.selected) {
                    imageView.setImageResource(ViewIds.iconChecked)
                } else {
                    imageView.setImageResource(ViewIds.iconUnchecked)
                }
            } else {
                imageView.setImageResource(ViewIds.iconDefault)
            }
            val contentLayout = binding.contentLayout
            // The width change runs at 10 ms and the height copy at 30 ms. This order means
            // actionLayout4 copies contentLayout's height only after the full-width params were
            // set.
            contentLayout.postDelayed({ runLayoutOnUiThread(activity, contentLayout) }, 10L)
            val menuLayout = binding.actionLayout4
            contentLayout.postDelayed({ syncHeightLayout(contentLayout, activity, menuLayout) }, 30L)
        }

    }

    inner class NoteViewHolder(
        val binding: SwipeItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = notes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val binding = SwipeItemBinding.inflate(activity.layoutInflater)
        return NoteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val binding = holder.binding
        bindNote(notes[position], binding, activity)

        // Both handlers use the position captured at this bind. The delete handler also looks up
        // the note at that index when it is clicked.
        binding.contentLayout.setOnClickListener {
            listener.onItemClick(it, position)
        }
        binding.deleteButton.setOnClickListener {
            listener.onItemAction(notes[position], position)
        }
    }

}
