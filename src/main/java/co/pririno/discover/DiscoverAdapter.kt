package co.pririno.discover

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.pririno.model.BookInfo
import co.pririno.model.DailyVerseItem
import com.bumptech.glide.Glide
import app.ui.binding.BookCardBinding
import java.time.LocalDate
import life.tti.readerui.activity.BookDetailActivity
import life.tti.readerui.activity.BookListDiscountActivity
import life.readerui.getCoverPath
import life.readerui.StringCipher

/**
 * Shows one card per DailyVerseItem, followed by a single trailing card that previews tomorrow's
 * date, so positions run from 0 to items.size inclusive.
 */
class DiscoverAdapter(val fragment: DiscoverFragment, private val items: List<DailyVerseItem>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only one view type exists, so every position, including the trailing preview, gets a
     * DailyVerseViewHolder inflated from the same card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyVerseViewHolder {
        val binding = BookCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DailyVerseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder never returns any other holder type.
        bindItem(holder as DailyVerseViewHolder, position)
    }

    fun bindItem(holder: DailyVerseViewHolder, position: Int) {
        val binding = holder.binding
        val ctx = fragment.requireContext()
        // Both branches set visibility because holders are recycled, so a value left over from an
        // earlier bind must always be overwritten.
        if (OrientationUtil.isLandscape(ctx)) {
            binding.iconLeft.visibility = View.GONE
        } else {
            binding.iconLeft.visibility = View.VISIBLE
        }
        // The position one past the last item is the preview row; for example, with 5 items the
        // count is 6 and position 5 shows tomorrow. INVISIBLE keeps contentLayout's space, so the
        // preview card keeps the size of a normal card.
        if (position == items.size) {
            binding.contentLayout.visibility = View.INVISIBLE
            binding.row4.visibility = View.VISIBLE
            holder.showTomorrow()
        } else {
            binding.contentLayout.visibility = View.VISIBLE
            binding.row4.visibility = View.GONE
            holder.bind(items[position])
        }
    }

    // One extra row at the end previews tomorrow's date
    override fun getItemCount(): Int {
        return items.size + 1
    }

    inner class DailyVerseViewHolder(val binding: BookCardBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The activated state of backButton marks the item as already liked, so a second click
         * does nothing and there is no unlike path.
         */
        private fun onLikeClick(binding: BookCardBinding, adapter: DiscoverAdapter, dailyVerse: DailyVerseItem, v: View) {
            val selected = binding.backButton.isActivated
            if (!selected) {
                // The card only changes inside the callback given to doLike, not immediately on
                // click.
                adapter.fragment.doLike(dailyVerse) {
                    markLiked(binding, dailyVerse)
                }
            }
        }

        /**
         * The count is incremented on the shared item itself, so a later rebind of this position
         * shows the new number without reloading.
         */
        private fun markLiked(binding: BookCardBinding, dailyVerse: DailyVerseItem) {
            binding.backButton.isActivated = true
            dailyVerse.likeCount++
            binding.titleView.text = dailyVerse.likeCount.toString()
        }

        private fun onShareClick(ctx: Context, dailyVerse: DailyVerseItem, v: View) {
            DiscoverShareActivity.start(ctx, dailyVerse)
        }

        private fun onBookClick(adapter: DiscoverAdapter, dailyVerse: DailyVerseItem, v: View) {
            BookDetailActivity.launch(adapter.fragment.requireActivity(), dailyVerse.bookId)
        }

        private fun onBookListClick(adapter: DiscoverAdapter, binding: BookCardBinding, v: View) {
            // label1 holds the first author set in bind, so that author name becomes the text
            // argument of the list screen.
            BookListDiscountActivity.start(adapter.fragment.requireActivity(), BookListDiscountActivity.getSearchType(), binding.label1.text.toString(), 0)
        }

        fun bind(dailyVerse: DailyVerseItem) {
            val ctx = binding.root.context
            val lang = ctx.resources.configuration.locale
            val itemBinding = binding
            val adapter = this@DiscoverAdapter
            // Glide is tied to the fragment, so loads follow the fragment's lifecycle.
            Glide.with(adapter.fragment)
                .load(getCoverPath(dailyVerse.dataImgUrl, ctx))
                .centerCrop()
                .into(itemBinding.iconLeft)
            itemBinding.label3.text = dailyVerse.dayOfMonth
            itemBinding.label5.text = dailyVerse.getDayOfWeek(lang)
            itemBinding.label7.text = dailyVerse.yearMonth

            itemBinding.titleView.text = dailyVerse.likeCount.toString()
            // Only the first parsed author is shown; if none parse, the label is cleared to an
            // empty string.
            itemBinding.label1.text = BookInfo.parseAuthors(dailyVerse.bookAuthor).firstOrNull() ?: ""
            itemBinding.label2.text = dailyVerse.bookTitle
            itemBinding.label6.text = dailyVerse.dataContent
            itemBinding.backButton.setOnClickListener { v ->
                onLikeClick(itemBinding, adapter, dailyVerse, v)
            }
            // The liked flag is read from preferences by dataId on every bind, so a recycled
            // holder never keeps the previous item's state.
            val pref = DiscoverPref(adapter.fragment.requireContext())
            val liked = pref.isLiked(StringCipher.transform(byteArrayOf(), byteArrayOf()), dailyVerse.dataId)
            itemBinding.backButton.isActivated = liked
            itemBinding.menuButton.setOnClickListener { v ->
                onShareClick(ctx, dailyVerse, v)
            }
            itemBinding.row2.setOnClickListener { v ->
                onBookClick(adapter, dailyVerse, v)
            }
            itemBinding.row1.setOnClickListener { v ->
                onBookListClick(adapter, itemBinding, v)
            }
        }

        /**
         * The date is taken from the device clock at bind time, so the preview moves forward only
         * when the row is rebound.
         */
        fun showTomorrow() {
            val today = LocalDate.now()
            val tomorrow = today.plusDays(1)
            var dayOfMonth = tomorrow.dayOfMonth.toString()
            // Single-digit days are zero-padded, for example 7 becomes "07", to match the
            // two-digit day labels.
            if (dayOfMonth.length == 1) {
                dayOfMonth = "0" + dayOfMonth
            }
            binding.label4.text = dayOfMonth
            binding.label8.text = DailyVerseItem.yearMonthLabel(tomorrow)
        }
    }
}
