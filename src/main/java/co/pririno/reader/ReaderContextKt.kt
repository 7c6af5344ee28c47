/*
 * Walks from any Context to its hosting Activity and then to the app's reader repository, so a
 * view or fragment context can fetch the opened Publication for a book by its local file name.
 */
package co.pririno.reader

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import co.pririno.model.Book
import org.readium.r2.shared.publication.Publication

fun Context.findActivity() : Activity? {
    var context: Context? = this
    // Peels ContextWrapper layers through baseContext until an Activity appears; a context that is
    // not a wrapper ends the search with null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun Activity.getReaderApp() : ReaderApp {
    return application as ReaderApp
}

fun Context.findPublication(book : Book) : Publication? {
    val activity = findActivity() ?: return null
    val readerRepository = activity.getReaderApp().readerRepository
    return readerRepository.publicationProvider(book.localFileName)?.publication
}
