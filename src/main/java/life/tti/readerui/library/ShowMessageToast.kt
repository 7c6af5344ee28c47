/*
 * Shows the given text as a long Android toast over the activity.
 */
package life.tti.readerui.library

internal class ShowMessageToast(
  private val activity: BorrowCenterActivity,
  private val msg: String,
) {
  fun show() {
    android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_LONG).show()
  }
}
