/*
 * Decides which action button a catalogue book shows by matching it against the user's own books.
 * resolveState picks the local copy whose book id and source type match, and derives download and
 * update flags from that copy. withDownloadStatus then overlays a live download record on the
 * result. The source type depends on isZeroDegree. When several copies match, the chosen one is
 * ranked first by whether it is downloaded, then by recency.
 */
package life.tti.readerui.activity

import co.pririno.model.Book
import co.pririno.model.BookItem
import life.readerui.ByteTransforms
import life.readerui.bookshelf.BookLocationChecker
import life.readerui.bookshelf.DownloadRecord
import life.readerui.bookshelf.DownloadStatus

object BookActionResolver {
    private val defaultSourceType: String = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    private val alternateSourceType: String = ByteTransforms.decode(byteArrayOf(), byteArrayOf())

    fun resolveState(
        book: BookItem,
        myBooks: Collection<Book>,
        isZeroDegree: Boolean,
        downloadingIds: Set<Int>,
    ): BookActionState {
        // Sales model 1 is a pre-sale title
        if (book.salesModel == 1) {
            return BookActionState(actionState = MyBookActionState.PRESALE)
        }

        // The source type is chosen before matching, and the returned state carries it as bookId.
        val bookId = sourceTypeFor(isZeroDegree)
        val myBook = findMatchingBook(book, myBooks, bookId, isZeroDegree)
        val isDownloaded = myBook != null && isBookDownloaded(myBook)
        // A downloaded copy whose version differs from the catalogue version is flagged
        // isFavorite, which maps to UPDATE and takes precedence over OPEN.
        val isFavorite = myBook != null && isDownloaded && myBook.version != book.version
        val actionState = when {
            isFavorite -> MyBookActionState.UPDATE
            isDownloaded -> MyBookActionState.OPEN
            else -> MyBookActionState.DOWNLOAD
        }

        return BookActionState(
            book = myBook,
            bookId = bookId,
            isDownloaded = isDownloaded,
            isFavorite = isFavorite,
            actionState = actionState,
        )
    }

    fun withDownloadStatus(state: BookActionState, downloadState: DownloadRecord?): BookActionState {
        return state.copy(
            downloadState = downloadState,
            isSelected = downloadState?.status in setOf(DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING),
        )
    }

    private fun sourceTypeFor(isZeroDegree: Boolean): String {
        return if (isZeroDegree) alternateSourceType else defaultSourceType
    }

    private fun findMatchingBook(
        book: BookItem,
        myBooks: Collection<Book>,
        bookId: String,
        isZeroDegree: Boolean,
    ): Book? {
        // Returns null when no copy has this book id, or when none of those copies has the
        // requested source type.
        val sameBook = myBooks.filter { it.bookId == book.bookId }
        if (sameBook.isEmpty()) return null
        return sameBook.filter { it.sourceType == bookId }
            .takeIf { it.isNotEmpty() }?.let { pickLatestBook(it) }
    }

    private fun pickLatestBook(books: List<Book>): Book {
        // Sorting descending on a Boolean puts downloaded copies first. For example, of two
        // downloaded copies with addedTime 5 and 9, the one with 9 is returned, and lastRead only
        // breaks ties.
        return books.sortedWith(
            compareByDescending<Book> { isBookDownloaded(it) }
                .thenByDescending { it.addedTime }
                .thenByDescending { it.lastRead },
        ).first()
    }

    fun isBookDownloaded(book: Book): Boolean {
        return BookLocationChecker.isLocalBook(book)
    }
}
