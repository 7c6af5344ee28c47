/*
 * Wraps a synced highlight as a sortable list item that orders by resource index and then by the
 * partial CFI key, and carries flags for the list UI. buildItems wraps the data, sorts it and
 * marks the first item of each resource. refreshMarks recomputes those marks on a list that is
 * already ordered and clears any old marks first.
 */
package co.pririno.reader

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import co.pririno.model.HighlightSync
import co.pririno.model.KeyPair
import co.pririno.model.Version
import org.readium.r2.shared.publication.html.partialCfi

class HighlightItem(data: HighlightSync) : Comparable<HighlightItem> {

    val sync : HighlightSync = data

    val resourceIndex = data.resourceIndex
    val locator = data.locator
    private var text: Version? = null
    init {
        // Text is set only when the locator's locations hold a partialCfi; otherwise
        // ordering falls back to the resource only.
        val headings = locator.locations.partialCfi
        if( headings != null )
            text = KeyPair(headings).firstKey
    }
    var isFirstOfResource = false
    var isHighlighted = false
    var isSelected = false
    /**
     * Picks one of five color resources by using sync.color as the list index. A negative value is
     * logged and treated as 0, and a value above 4 lies outside the list.
     */
    fun resolveColor(ctx: Context) : Int {
        val colorIds = mutableListOf(ColorIds.r, ColorIds.s, ColorIds.p, ColorIds.o, ColorIds.q)
        var style = sync.color
        if (style < 0) {
            System.err.println("bad note style $style")
            style = 0
        }
        val colorId = colorIds[style]
        return ResourcesCompat.getColor(ctx.resources, colorId, null)
    }

    fun compareByPosition(other: HighlightItem): Int {
        // A lower resource index sorts first; e.g. resources 3 and 5 give -2.
        val diff = (resourceIndex - other.resourceIndex).toInt()
        return if (diff != 0) {
            diff
        } else {
            // Items without position text come before those with it, and the stable sort keeps
            // their input order among themselves.
            if (text == null && other.text == null) {
                0
            } else if (text == null) {
                -1
            } else if (other.text == null) {
                1
            } else {
                text!!.compareParts(other.text!!)
            }
        }
    }

    override fun compareTo(other: HighlightItem) : Int {
        return compareByPosition(other)
    }

    companion object {
        fun buildItems(data: List<HighlightSync>): MutableList<HighlightItem> {

            val items = mutableListOf<HighlightItem>()
            data.forEach { item ->
                items.add(HighlightItem(item))
            }
            // Sorting must come first, because the marking loop below relies on items with the
            // same resource index being next to each other.
            items.sort()
            // update section indicator
            var resid = -1L
            items.forEach { item ->
                if (item.resourceIndex != resid) {
                    item.isFirstOfResource = true
                    resid = item.resourceIndex
                }
            }
            return items
        }

        fun refreshMarks(data: List<HighlightItem>) {
            // update section indicator
            var resid = -1L
            data.forEach { item ->
                item.isFirstOfResource = false
                if (item.resourceIndex != resid) {
                    item.isFirstOfResource = true
                    resid = item.resourceIndex
                }
            }
        }
    }
}
