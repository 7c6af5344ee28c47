/*
 * Shows download progress on a ProgressBar and toasts on failure. On completion it hides the
 * bottom bar and opens the file at localPath without writing to the database.
 */
package life.tti.readerui.activity

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import life.readerui.ResIdsString

private class TaskProgressCallback(private val bar: ProgressBar, private val activity: BookDetailActivity, private val localPath: String) :
    FileDownloader.DownloadListener() {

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
    // Set to 100 no matter what the last reported progress was.
    bar.progress = 100
    activity.binding.bottomBar.visibility = View.GONE
    activity.openLocalBook(localPath)
  }
}
