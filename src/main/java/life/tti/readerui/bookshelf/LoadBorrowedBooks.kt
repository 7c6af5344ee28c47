/*
 * Syncs one library's borrowed-books response into the local database, then builds one
 * BookshelfEntry2 per loan from the local copy found for it. The list is published to the
 * fragment's view model. Database work runs on the caller's dispatcher, and only the publish
 * switches to Main.
 */
package life.tti.readerui.bookshelf

import life.readerui.bookshelf.BookLocationChecker
import life.readerui.bookshelf.BookshelfComposeFragment
import life.readerui.bookshelf.BookshelfEntry2
import life.readerui.bookshelf.BookshelfSyncService
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import co.pririno.model.BorrowedBooksResult
import co.pririno.model.PririnoDB
import co.pririno.model.ReaderDbUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import life.tti.common.model.SessionState
import life.readerui.StringCipher

internal suspend fun loadBorrowedBooks(
    fragment: BookshelfComposeFragment, activity: AppCompatActivity,
    libraryId: Long, result: BorrowedBooksResult
) {
    val appContext = fragment.requireContext()
    // Sync the borrowed books into the local database
    val db = PririnoDB.buildDatabase(appContext)
    // The session email is the user key for each loan's local lookup.
    val userId = SessionState.email
    val syncService = BookshelfSyncService(
        ReaderDbUtils.getReaderStore(activity),
        db.bookDao()
    )
    val count = syncService.syncBorrowedBooks(libraryId, result.result, appContext)
    // Logs the rowStart, rowEnd, colStart and colEnd fields of the sync result.
    Log.d(StringCipher.decode(byteArrayOf(), byteArrayOf()), StringCipher.decode(byteArrayOf(), byteArrayOf()) + count.rowStart + StringCipher.decode(byteArrayOf(), byteArrayOf()) + count.rowEnd + StringCipher.decode(byteArrayOf(), byteArrayOf()) + count.colStart + StringCipher.decode(byteArrayOf(), byteArrayOf()) + count.colEnd)

    // Build the shelf entries, looking up the local copy of each loan
    val borrowedItems = result.result.map { item ->
        val localBook = db.bookDao().loadChapterCount(userId, item.libBorrowId)
        // A loan counts as local only when a row exists and BookLocationChecker accepts it. With
        // no row, the file name and source type below become empty strings.
        val isLocal = localBook != null && BookLocationChecker.isLocalBook(localBook)
        // hidden and downloaded always share the same value.
        BookshelfEntry2(
            id = item.bookId, title = item.bookTitle,
            coverUrl = item.bookCoverUrl, author = item.bookAuthor,
            borrowId = item.libBorrowId,
            localFileName = localBook?.localFileName ?: "",
            sourceType = localBook?.sourceType ?: "",
            hidden = isLocal, downloaded = isLocal,
        )
    }

    // Publish the list on the main thread
    withContext(Dispatchers.Main) {
        // Receives the whole list, which is empty when the response holds no loans.
        BookshelfComposeFragment.viewModelOf(fragment).applyMyLibraryBooks(borrowedItems)
    }
}
