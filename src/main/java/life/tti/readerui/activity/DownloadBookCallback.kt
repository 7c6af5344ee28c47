/*
 * Shows file-download progress on a ProgressBar, and when the download completes it saves the book
 * to the local database and opens it. Before saving, it copies group, added time, reading progress
 * and status fields from any stored record that has the activity's book id but a different local
 * file name. A failed download only shows a toast.
 */
package life.tti.readerui.activity

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import co.pririno.model.Book
import co.pririno.model.ReaderDbUtils
import life.tti.common.model.SessionState
import life.readerui.ResIdsString
import life.readerui.launchRequest

internal class DownloadBookCallback(private val bar: ProgressBar,
                                   private val activity: BookDetailActivity,
                                   private val context: Context,
                                   private val book: Book) : FileDownloader.DownloadListener() {

  override fun onStart() {
    bar.progress = 0
  }

  override fun onProgress(progress: Int) {
    bar.progress = progress
  }

  override fun onError() {
    Toast.makeText(activity, ResIdsString.downloadFailed, Toast.LENGTH_LONG).show()
  }

  override fun onComplete() {
    bar.progress = 100
    activity.binding.bottomBar.visibility = View.GONE
    Toast.makeText(context, ResIdsString.downloadComplete, Toast.LENGTH_LONG).show()
    activity.launchRequest {
      book.email = SessionState.email
      val db = ReaderDbUtils.getPririnoDB(activity).bookDao()
      val existedBook = db.findBookById(activity.bookId)
      // Carry the stored record's group, progress and status over to the downloaded copy
      if (existedBook != null && existedBook.localFileName != book.localFileName) {
        // An empty stored group name leaves the new book's group and its time unchanged.
        if (existedBook.groupName.isNotEmpty()) {
          book.groupName = existedBook.groupName
          book.groupNameTime = existedBook.groupNameTime
        }
        // An added time of 0 counts as unset, so only a real earlier value replaces the new one.
        if (existedBook.addedTime > 0) book.addedTime = existedBook.addedTime
        // Progress moves over only when the downloaded copy has none, so a non-empty progression
        // already on the new book is kept.
        if (existedBook.progression.isNotEmpty() && book.progression.isEmpty()) {
          book.progression = existedBook.progression
          book.lastRead = existedBook.lastRead
          book.percentage = existedBook.percentage
        }
        // These three fields are copied without any condition.
        book.doneStatus = existedBook.doneStatus
        book.readLocationStatus = existedBook.readLocationStatus
        book.sourceType = existedBook.sourceType
        val dao = ReaderDbUtils.getPririnoDB(activity).bookDao()
        dao.findCover(existedBook.localFileName)
      }
      // The insert runs whether or not a stored record was found, and the book opens only after
      // it.
      ReaderDbUtils.getPririnoDB(activity).bookDao().insertBook(book)
      activity.openBook(book, SessionState.email)
    }
  }
}
