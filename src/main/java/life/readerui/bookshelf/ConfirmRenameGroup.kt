/*
 * Renames a group through the book DAO, keyed by its old title, then reloads shelf data;
 * exceptions are logged and swallowed, so callers never see a failure.
 */
package life.readerui.bookshelf

import android.util.Log
import life.tti.common.model.SessionState
import life.readerui.StringCipher

/**
 * Stores the new group name in the database, reloads the shelf and resets the rename state.
 */
suspend fun BookshelfViewModel.confirmRenameGroup(
    group: ShelfGroup,
    newName: String,
) {
    try {
        val downloadedIds = group.books.map { it.localFileName }
        val timestamp = System.currentTimeMillis()
        database.bookDao().saveBookState(group.title, newName, SessionState.email, timestamp)
        Log.d(
            logTag,
            StringCipher.decode(byteArrayOf(), byteArrayOf()) + group.title +
                StringCipher.decode(byteArrayOf(), byteArrayOf()) + newName +
                StringCipher.decode(byteArrayOf(), byteArrayOf())
        )
        // Reload and shelf refresh run only after the save returns, so a failed write skips them.
        reloadBooks()
        refreshLibraryShelves(true)
    } catch (error: Exception) {
        Log.e(logTag, StringCipher.decode(byteArrayOf(), byteArrayOf()), error)
    } finally {
        // Runs on success and failure alike, so the dialog always closes.
        dismissRenameDialog()
    }
}
