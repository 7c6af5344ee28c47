/*
 * Orders shelf groups newest first by swapping the arguments passed to compareValues on updatedAt.
 */
package life.readerui.bookshelf

import java.util.Comparator

class DescendingKeyComparator : Comparator<ShelfGroup> {
    override fun compare(a: ShelfGroup, b: ShelfGroup): Int = compareValues(b.updatedAt, a.updatedAt)
}
