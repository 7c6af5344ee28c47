/*
 * Adds or removes the detail screen's book from shop favorites through the reader store. On
 * success it updates the favorite menu item and shows a toast, both on the UI thread.
 */
package life.tti.readerui.activity

import android.widget.Toast
import co.pririno.model.MultipleBookPost
import co.pririno.model.ReaderDbUtils
import co.pririno.model.SingleBookPost
import life.readerui.ResIdsString

internal suspend fun toggleFavorite(activity: BookDetailActivity, on: Boolean) {
  val store = ReaderDbUtils.getReaderStore(activity)
  val post = if (on) {
    store.addShopFavorite(SingleBookPost(activity.bookId))
  } else store.deleteShopFavorite(MultipleBookPost(activity.bookId))
  // On failure nothing changes, so the menu item keeps its previous checked state.
  if (post.success) {
    activity.runOnUiThread {
      activity.favMenuItem?.isChecked = on
      val message = activity.getString(if (on) ResIdsString.favoriteAdded else ResIdsString.favoriteRemoved)
      activity.updateFavoriteState(activity.favMenuItem, on)
      Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
  }
}
