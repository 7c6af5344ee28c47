/*
 * Binds a list of BookAndStat entries into card rows for a ListView, showing each book's cover,
 * title and author plus a progress date and a count from its stat. getView gets the entry from
 * getItem and reuses a row's ItemCardBinding kept in the view tag. It fills the card from the
 * entry and sends row taps through dispatchClick to the supplied handler with the row position.
 * Row ids are simply positions.
 */
package life.tti.readerui.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView

import co.pririno.model.BookAndStat
import co.pririno.model.ProgressState

import app.ui.binding.ItemCardBinding

import java.text.SimpleDateFormat
import java.util.Date

import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.loadCover

class BookListAdapter(
    private val activity: Activity,
    private var items: List<BookAndStat>,
    private var listView: ListView,
    private val clickHandler: (View, Int) -> Unit
) : BaseAdapter() {
    override fun getItem(position: Int): BookAndStat {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val info = item.book
        val binding: ItemCardBinding
        val rowView: View
        // A new row stores its binding in the view tag so a recycled row can get it back with one
        // cast. Any convertView passed in must carry an ItemCardBinding tag, or the cast throws.
        if (convertView == null) {
            binding = ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            rowView = binding.root
            rowView.tag = binding
        } else {
            rowView = convertView
            binding = rowView.tag as ItemCardBinding
        }
        binding.coverImage.loadCover(info.imgUrl)
        binding.titleText.text = info.name
        binding.authorText.text = info.authorStr
        binding.progressText.text = String.format(activity.getString(ResIdsString.bookListDateFormat), formatDate(item.stat))
        // These visibilities are set on every bind, so each card hides its action button and shows
        // the count and icon, whatever state the reused view was in.
        binding.button.visibility = View.INVISIBLE
        binding.totalText.visibility = View.VISIBLE
        binding.iconImage.visibility = View.VISIBLE
        binding.totalText.text = String.format(activity.getString(ResIdsString.bookListCountFormat), item.stat.count)
        // The listener is replaced on each bind so that the captured position matches the row the
        // view now shows.
        rowView.setOnClickListener { v -> dispatchClick(position, v) }
        return rowView
    }

    private fun dispatchClick(position: Int, view: View) {
        clickHandler.invoke(view, position)
    }

    companion object {
        const val DEFAULT_SIZE = 8
        private val TAG: String = BookListAdapter::class.java.simpleName
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatDate(state: ProgressState): String {
        val timestamp = state.timestamp
        // A timestamp of 0 gives empty text instead of a formatted date. For example, 0 gives "",
        // and any other value is wrapped in Date(timestamp) and formatted.
        return if (timestamp == 0L) {
            ""
        } else {
            // A new SimpleDateFormat is built on every call, with its pattern taken from
            // ByteTransforms.transform.
            SimpleDateFormat(ByteTransforms.transform(byteArrayOf(), byteArrayOf())).format(
                Date(
                    timestamp
                )
            )
        }
    }
}
