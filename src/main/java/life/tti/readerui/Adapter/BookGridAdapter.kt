/*
 * Supplies GridView cells for a shelf that mixes groups, menu entries and books, plus an optional
 * trailing footer cell. getCount and getItem agree on that footer: when selection mode is off and
 * the footer is enabled, one extra position past the list end yields DividerItem. getView reuses a
 * BookGroupUnitBinding kept in the view tag, sets the selection overlay first, then fills the cell
 * by item kind. None of the setters notifies the grid, so a changed list or mode shows only once
 * the grid rebuilds its views.
 */
package life.tti.readerui.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import app.ui.binding.BookGroupUnitBinding
import com.bumptech.glide.Glide
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import life.readerui.BookCoverUtil
import life.readerui.GroupItem
import life.readerui.ListItem
import life.readerui.MenuItem2
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.readerui.ViewIds

class BookGridAdapter : BaseAdapter{
    /**
     * Nullable, so every text lookup through it uses safe calls and may leave a view's text null.
     */
    private var context: Context?
    private var items: List<ListItem>
    private var selectionMode = false
    private var gridView: GridView
    /**
     * Adds the footer cell only while selectionMode is false.
     */
    private var footerEnabled = false
    /**
     * Group click handlers are attached in selection mode only when this is non-null.
     */
    private var listener: OnItemActionListener? = null
    private val inflater: LayoutInflater

    interface OnItemActionListener {
        fun onItemAction(view: View, position: Int)
    }

    /**
     * Without a listener, group cells in selection mode get no click handlers.
     */
    constructor(context: Context?,items: List<ListItem>,gridView: GridView) {
        this.context = context
        this.items = items
        this.gridView = gridView
        this.inflater = LayoutInflater.from(context)
    }

    constructor(context: Context?, items: List<ListItem>, gridView: GridView, listener: OnItemActionListener?) {
        this.context = context
        this.items = items
        this.gridView = gridView
        this.inflater = LayoutInflater.from(context)
        this.listener = listener
    }

    fun setItems(items: List<ListItem>) {
        this.items = items
    }

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
    }

    fun setFooterEnabled(footerEnabled: Boolean) {
        this.footerEnabled = footerEnabled
    }

    /**
     * Counts the entries whose isVisible flag is set, for example 2 for three children with two
     * flagged; an empty list gives 0. Every entry is read as a BookItem2.
     */
    fun countSelected(list: List<ListItem>): Int {
        var count = 0
        if (list.isNullOrEmpty()) return count
        for (item in list) {
            if ((item as ListItem.BookItem2).isVisible)
            count++
        }
        return count
    }

    /**
     * With 5 items, footer on and selection off, position 5 returns DividerItem; any other
     * position outside the list also falls back to DividerItem through getOrNull.
     */
    override fun getItem(position: Int): ListItem {
        if (position == items.size && !selectionMode && footerEnabled) {
            return ListItem.DividerItem
        }
        return items.getOrNull(position) ?: ListItem.DividerItem
    }

    fun loadCoverImage(view: ImageView?, path: String) {
        // paths with this prefix are loaded as files
        if (path.startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf()))) {
            Glide.with(view!!).load(File(path)).error(ViewIds.defaultCover).into(view)
            return
        }
        // Any other path goes to Glide as a plain string model; a failed load shows defaultCover.
        Glide.with(view!!).load(path).error(ViewIds.defaultCover).into(view)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * For example, 5 items give 6 when the footer applies and 5 in selection mode.
     */
    override fun getCount(): Int {
        var count = items.size
        if (!selectionMode && footerEnabled) {
            count += 1
        }
        return count
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Shadowed so a freshly inflated root can replace the null argument.
        var convertView = convertView
        val binding: BookGroupUnitBinding
        val item = getItem(position)
        if (convertView == null) {
            // Inflated without a parent; the binding is stored in the tag so recycled views skip
            // inflation.
            binding = BookGroupUnitBinding.inflate(inflater)
            convertView = binding.root
            convertView.tag = binding
        } else {
            binding = convertView.tag as BookGroupUnitBinding
        }

        // Menu entries never get the selection overlay.
        if (selectionMode &&  item !is MenuItem2) {
            if (item is GroupItem) {
                binding.coverView.visibility = View.VISIBLE
                binding.countView.visibility = View.VISIBLE
                // The badge shows how many children are flagged, only while the group itself is
                // flagged.
                if (item.isVisible) {
                    binding.countView.visibility = View.VISIBLE
                    binding.countView.text = countSelected(item.children).toString()
                } else {
                    binding.countView.visibility = View.INVISIBLE
                }

                if(listener != null){
                    binding.coverView.setOnClickListener { v -> dispatchClick(position, v)}
                    binding.countView.setOnClickListener  { v -> dispatchSecondaryClick(position, v)}
                }
            } else {
                binding.coverView.visibility = View.VISIBLE
                binding.countView.visibility = View.INVISIBLE
                // A recycled group row's listener would act for that group: book taps go to the grid.
                binding.coverView.setOnClickListener(null)
                binding.coverView.isClickable = false
            }
            // The cover's selected state follows the item's isVisible flag.
            binding.coverView.isSelected = item.isVisible
        } else {
            binding.countView.visibility = View.INVISIBLE
            binding.coverView.visibility = View.INVISIBLE
        }

        // Reset on every bind because a recycled view may still show the previous book's label or
        // price; only book cells turn them back on.
        binding.contentLayout.visibility = View.GONE
        binding.titleView.text = item.getTitle()
        binding.priceView.visibility = View.INVISIBLE

        // Groups are drawn by groupUnitView alone; the book card and badge stay hidden.
        if (item is GroupItem) {
            binding.groupUnitView.visibility = View.VISIBLE
            binding.badgeView.visibility = View.INVISIBLE
            binding.groupUnitView.setData(item)
            binding.cardView.visibility = View.INVISIBLE
        } else {
            binding.groupUnitView.visibility = View.INVISIBLE
            binding.badgeView.visibility = View.VISIBLE
            binding.cardView.visibility = View.VISIBLE

            if(item is  MenuItem2) {
                binding.titleView.text = context?.getText(item.titleRes)
                Glide.with(binding.badgeView).load(item.iconRes).into(binding.badgeView)
            } else if (item == ListItem.DividerItem) {
                Glide.with(binding.badgeView).load(ViewIds.footerIcon).into(binding.badgeView)
                binding.titleView.text = ""
            } else {
                // Anything that is not a group, menu entry or divider is taken to be a BookItem2.
                val book = (item as ListItem.BookItem2).book
                BookCoverUtil.repairLocalCoverAsync(binding.badgeView.context, book)
                loadCoverImage(
                    binding.badgeView,
                    BookCoverUtil.normalizeCoverUrl(binding.badgeView.context, book.imgUrl)
                )
                // A nonzero rentId wins: a book with both ids set gets the rented label.
                if (book.previewBookId != 0 || book.rentId != 0) {
                    binding.contentLayout.visibility = View.VISIBLE
                    if (book.rentId != 0) {
                        binding.authorView.text = context?.getString(ResIdsString.rentedLabel)
                    } else {
                        binding.authorView.text = context?.getString(ResIdsString.previewLabel)
                    }
                }

                binding.priceView.visibility = View.VISIBLE
                // Finished takes precedence over progress; an empty progression string means
                // unread.
                if (book.isFinished) {
                    binding.priceView.text = context?.resources?.getString(ResIdsString.readFinished)
                } else if (book.progression != "") {
                    // 百分比
                    val df = DecimalFormat(StringCipher.transform(byteArrayOf(),byteArrayOf())).apply {
                        // FLOOR truncates instead of rounding, so the shown percent never exceeds
                        // the real progress.
                        roundingMode = RoundingMode.FLOOR
                    }
                    // The non-empty progression string only selects this branch; the number comes
                    // from the locator, falling back to 0.0 when absent.
                    val progression = book.locator?.locations?.totalProgression ?: 0.0
                    // A totalProgression of 0.25 becomes 25 before formatting, then gets the
                    // percent sign.
                    val percent = df.format(progression * 100) + "%"
                    binding.priceView.text = String.format(
                        context?.resources?.getString(ResIdsString.readProgressFormat)!!,
                        percent
                    )
                } else {
                    binding.priceView.text = context?.resources?.getString(ResIdsString.unreadLabel)
                }
            }

        }
        return convertView!!
    }

    /**
     * Both handlers call the same callback, so the listener can tell a cover tap from a count tap
     * only by the view argument.
     */
    private fun dispatchClick(position: Int, view: View) {
        (listener!!).onItemAction(view, position)
    }

    private fun dispatchSecondaryClick(position: Int, view: View) {
        (listener!!).onItemAction(view, position)
    }
}
