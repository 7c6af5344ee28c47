/*
 * Classifies books and bookshelf entries as local or remote by their stored file name, and checks
 * whether a local book's file exists. Every check goes through isLocalPath, and remote is its
 * negation, so a null or empty name counts as remote.
 */
package life.readerui.bookshelf

import android.content.Context
import co.pririno.model.Book
import java.io.File
import life.readerui.StringCipher

object BookLocationChecker {

    fun isLocalBook(book: Book): Boolean {
        return isLocalPath(book.localFileName)
    }

    fun isRemoteBook(book: Book): Boolean {
        return !isLocalBook(book)
    }

    fun hasLocalFile(context: Context, book: Book): Boolean {
        if (!isLocalBook(book)) {
            return false
        }
        // A directory or missing path at the resolved location yields false.
        val file = File(book.fullPath(context))
        return file.isFile
    }

    fun isLocalEntry(entry: BookshelfEntry2): Boolean {
        return isLocalPath(entry.localFileName)
    }

    fun isRemoteEntry(entry: BookshelfEntry2): Boolean {
        return !isLocalEntry(entry)
    }

    // A non-empty file name counts as local unless it starts with the reserved prefix.
    fun isLocalPath(fileName: String?): Boolean {
        if (fileName.isNullOrEmpty()) {
            return false
        }
        return !fileName.startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf()))
    }
}
