/*
 * Opens the order screen, a class resolved by name at runtime, passing the order info, the tab and
 * the book items as extras.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Intent
import co.pririno.model.BookItem
import co.pririno.model.OrderInfo
import life.readerui.y_2

fun launchOrderActivity(activity: Activity, info: OrderInfo, tab: String, items: Array<BookItem>, requestCode: Int? = null) {
    // REORDER_TO_FRONT brings an already running instance forward instead of stacking another one.
    val intent = Intent(activity, Class.forName(y_2.a(byteArrayOf(), byteArrayOf())))
        .putExtra(y_2.a(byteArrayOf(), byteArrayOf()), info)
        .putExtra(y_2.a(byteArrayOf(), byteArrayOf()), tab)
        .putExtra(y_2.a(byteArrayOf(), byteArrayOf()), items)
        .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    // A non-null requestCode starts the screen for a result.
    if (null != requestCode) {
        activity.startActivityForResult(intent, requestCode)
    } else {
        activity.startActivity(intent)
    }
}
