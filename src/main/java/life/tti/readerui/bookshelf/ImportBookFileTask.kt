/*
 * Imports a picked file. It resolves the file's MIME type and hands the URI to
 * LibraryActivity.saveFile on the IO dispatcher. A toast is shown when the host activity is
 * another type or the save throws, and the loading flag is always cleared afterwards.
 */
package life.tti.readerui.bookshelf

import life.readerui.bookshelf.BookshelfComposeFragment
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import co.pririno.reader.LibraryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import life.readerui.StringCipher

internal suspend fun importBookFileTask(
    data: Intent, fragment: BookshelfComposeFragment, uri: Uri
) {
    try {
        // Prefers the Intent's type, then the ContentResolver's, and falls back to an empty string
        // when neither knows it.
        val type = data.type ?: fragment.requireContext().contentResolver.getType(uri) ?: ""
        val activity = fragment.requireActivity()
        if (activity is LibraryActivity) {
            withContext(Dispatchers.IO) { activity.saveFile(uri, type) }
        } else {
            Toast.makeText(fragment.requireContext(), StringCipher.decode(byteArrayOf(), byteArrayOf()), Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(fragment.requireContext(), StringCipher.decode(byteArrayOf(), byteArrayOf()) + e.message, Toast.LENGTH_SHORT).show()
    } finally {
        // Runs after success, after the toast path and after a caught exception alike.
        BookshelfComposeFragment.viewModelOf(fragment).setLoading(false)
    }
}
