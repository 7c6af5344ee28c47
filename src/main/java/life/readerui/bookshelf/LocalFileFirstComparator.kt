/*
 * Orders books so those with a usable local file name come before those without.
 */
package life.readerui.bookshelf

import co.pririno.model.Book
import life.readerui.ByteTransforms

// 第一排：本地文件（localFileName）排在最前
class LocalFileFirstComparator : Comparator<Book> {
    override fun compare(first: Book, second: Book): Int {
        val hasLocalFile2 = second.localFileName.isNotEmpty() && !second.localFileName.startsWith(ByteTransforms.transform(ByteArray(0), ByteArray(0)))
        val hasLocalFile1 = first.localFileName.isNotEmpty() && !first.localFileName.startsWith(ByteTransforms.transform(ByteArray(0), ByteArray(0)))
        // Arguments are swapped so true sorts first: local-only first gives compareValues(false,
        // true), negative.
        return compareValues(hasLocalFile2, hasLocalFile1)
    }
}
