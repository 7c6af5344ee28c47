/*
 * Wraps a base book ordering and breaks its ties by last read time, most recent first.
 */
package life.readerui.bookshelf

import co.pririno.model.Book

class LastReadTieBreaker(private val base: Comparator<Book>) : Comparator<Book> {
    override fun compare(first: Book, second: Book): Int {
        val baseResult = base.compare(first, second)
        // A nonzero base result decides the order outright.
        if (baseResult != 0) return baseResult
        // 最近阅读优先（降序）
        return compareValues(second.lastRead, first.lastRead)
    }
}
