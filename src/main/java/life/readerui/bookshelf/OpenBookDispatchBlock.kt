/*
 * Opens a book along one of two paths chosen by the downloaded flag. A downloaded book is launched
 * directly. Otherwise the loading flag is cleared and the book is reopened by id, source type and
 * borrow id. Both paths log the borrow id before handing off.
 */
package life.readerui.bookshelf

import android.util.Log
import co.pririno.model.Book
import life.readerui.ByteTransforms

internal class OpenBookDispatchBlock(
    private val isDownloaded: Boolean,
    private val effectiveBorrowId: Int?,
    private val fragment: BookshelfComposeFragment,
    private val book: Book,
    private val bookId: Int,
    private val effectiveSourceType: String
) {
    suspend operator fun invoke() {
        if (isDownloaded) {
            Log.d(
                ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                ByteTransforms.transform(byteArrayOf(), byteArrayOf()) +
                    effectiveBorrowId
            )
            fragment.launchBook(book)
        } else {
            // Only this branch clears the loading flag before handing off.
            BookshelfComposeFragment.viewModelOf(fragment).setLoading(false)
            Log.d(
                ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                ByteTransforms.transform(byteArrayOf(), byteArrayOf()) +
                    effectiveBorrowId
            )
            fragment.reopenBook(bookId, effectiveSourceType, effectiveBorrowId)
        }
    }
}
