/*
 * Shows notebooks as cards, each with cover, title, author, last note date and note count. The
 * companion's createViewHolder and bindNote are public, so other code can build and fill the same
 * card without this adapter. getView reuses the binding kept in the view tag, refills it, and
 * routes taps to the ItemClickListener with the cell's position.
 */
package life.tti.readerui.Adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.binding.ItemCardBinding
import co.pririno.model.NoteBook
import java.text.SimpleDateFormat
import java.util.Date
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.readerui.loadCover

class NoteBookListAdapter : BaseAdapter{
    private val activity : Activity

    private var notes : List<NoteBook>

    private val listener: ItemClickListener

    companion object NoteItemBinder {
        /**
         * With attachToRoot false, the card only takes layout params from parent; the caller adds
         * it to a container.
         */
        fun createViewHolder(context: Activity, parent: ViewGroup? = null): ItemCardBinding {
            val binding =  ItemCardBinding.inflate(context.layoutInflater, parent, false)
            return binding
        }

        fun bindNote(
            binding: ItemCardBinding,
            book: NoteBook,
            activity :Activity
        ) {
            binding.coverImage.loadCover(book.coverURL)
            binding.titleText.text = book.bookName
            binding.authorText.text = book.bookAuthor
            // lastDateOfNote is read as epoch milliseconds by Date(long).
            val date = SimpleDateFormat(StringCipher.transform(byteArrayOf(),byteArrayOf())).format(Date(book.lastDateOfNote))
            binding.progressText.text = String.format(activity.getString(ResIdsString.lastNoteDateFormat),date)
            // All three visibilities are set on every bind so a recycled card never keeps another
            // state.
            binding.button.visibility = View.INVISIBLE
            binding.totalText.visibility = View.VISIBLE
            binding.iconImage.visibility = View.VISIBLE
            binding.totalText.text = String.format(
                activity.getString(ResIdsString.noteCountFormat),
                book.noteCount
            )
        }
    }

    constructor(activity: Activity,notes: List<NoteBook>, listener: ItemClickListener) : super() {
        this.activity = activity
        this.notes = notes
        this.listener = listener
    }

    override fun getCount(): Int {
        return notes.size
    }

    override fun getItem(position: Int): NoteBook {
        return notes[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        val binding: ItemCardBinding
        if (convertView == null) {
            // No parent is passed, so the card is inflated without the grid's layout params.
            binding = createViewHolder(activity)
            convertView = binding.root
            convertView.setTag(binding)
        } else {
            binding = convertView.getTag() as ItemCardBinding
        }
        bindNote(binding,  getItem(position), activity)
        binding.root.visibility = View.VISIBLE
        // A new listener is set on each bind, replacing the recycled view's one so taps report
        // this position.
        binding.root.setOnClickListener { v -> dispatchClick(position, v) }
        return binding.root
    }

    private fun dispatchClick(position: Int, view: View) {
        listener.onItemClick(view, position)
    }
}
