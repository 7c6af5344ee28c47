/*
 * Sorts shelf groups by updatedAt descending, with the same logic as DescendingKeyComparator.
 */
package life.readerui.bookshelf

import java.util.Comparator

class DescendingOrderComparator : Comparator<ShelfGroup> {
    override fun compare(a: ShelfGroup, b: ShelfGroup): Int = compareValues(b.updatedAt, a.updatedAt)
}
