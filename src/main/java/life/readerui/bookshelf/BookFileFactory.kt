/*
 * Turns a shelf row or a store item into the BookFileInfo that BookshelfDownloadManager fetches.
 * fromBookItem maps the item to a Book of the signed-in user, sets the source type and rent id,
 * and then goes through fromBook. fromBook chooses where the file is written and copies the row's
 * fields. In the result, fileName is the target path and localPath is the address downloaded from,
 * the reverse of what the names suggest.
 */
package life.readerui.bookshelf

import android.content.Context
import co.pririno.model.Book
import co.pririno.model.BookItem
import co.pririno.model.BookMapper
import java.io.File
import life.tti.common.model.SessionState

/** Builds the [BookFileInfo] of a shelf row or of a store book for [BookshelfDownloadManager]. */
object BookFileFactory {

    /**
     * The download of [book] as a [sourceType] book. The file goes into the books folder under the
     * row's reserved name without its "@" mark (see LibraryActivity.isFileOnDisk); the address is
     * the row's [Book.fileName].
     */
    fun fromBook(context: Context, book: Book, sourceType: String): BookFileInfo {
        // The target sits in the folder of the row's full path, named after localFileName with one
        // leading "@" removed; e.g. a row named "@12.epub" downloads to the sibling "12.epub".
        val target = File(book.fullPath(context)).resolveSibling(book.localFileName.removePrefix("@"))
        // Creates the target's folder up front; the result of mkdirs is not checked.
        target.parentFile?.mkdirs()
        // A rentId of 0 means no rent and becomes null pages, and borrowId is widened to Long for
        // size.
        return BookFileInfo(
            id = book.bookId,
            fileName = target.path,
            status = sourceType,
            size = book.borrowId?.toLong(),
            pages = book.rentId.takeIf { it != 0 },
            note = book.libraryKey,
            localPath = book.fileName,
            item = BookFileInfo.Item(
                bookId = book.bookId,
                title = book.name,
                author = book.author,
                ebookFormat = book.ebookFormat,
                borrowId = book.borrowId,
                libraryKey = book.libraryKey,
                libraryId = book.libraryId,
                rentId = book.rentId,
                dueAt = book.dueAt,
                version = book.version,
                coverUrl = book.imgUrl,
                previewBookId = book.previewBookId,
            ),
        )
    }

    /** The download of a store book the user owns ([sourceType]), or rents under [rentId] when not 0. */
    fun fromBookItem(context: Context, item: BookItem, sourceType: String, rentId: Int): BookFileInfo {
        // The mapped Book belongs to the signed-in account's email.
        val book = BookMapper.fromBookItem(item, SessionState.email)
        book.sourceType = sourceType
        // rentId replaces whatever the mapper set, and 0 means not rented.
        book.rentId = rentId
        return fromBook(context, book, sourceType)
    }
}
