/*
 * Shows a long toast that joins a StringCipher-derived prefix with the exception's message, used
 * when saving a downloaded book fails.
 */
package life.tti.readerui.library

import life.readerui.StringCipher

internal class AddToShelfErrorToast(
  private val activity: BorrowCenterActivity,
  private val e: Exception,
) {
  fun show() {
    android.widget.Toast.makeText(
      activity,
      StringCipher.transform(byteArrayOf(), byteArrayOf()) + e.message,
      android.widget.Toast.LENGTH_LONG,
    ).show()
  }
}
