package life.tti.readerui.activity

import android.content.Context
import android.webkit.WebResourceResponse
import cache.BookCache

class BookUtil(private val context: Context) {
  // Not assigned anywhere, so reading it throws UninitializedPropertyAccessException.
  lateinit var bookCache: BookCache
    private set

  fun interceptRequest(path: String): WebResourceResponse? {
    bookCache
    throw NullPointerException()
  }
}
