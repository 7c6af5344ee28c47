/*
 * Ends a book-open attempt by clearing the loading flag and then showing a short toast with fixed
 * text that carries no details of the attempt.
 */
package life.readerui.bookshelf

import android.widget.Toast
import life.readerui.ByteTransforms

internal class OpenBookFinishedBlock(
    private val fragment: BookshelfComposeFragment
) {
    suspend operator fun invoke() {
        BookshelfComposeFragment.viewModelOf(fragment).setLoading(false)
        Toast.makeText(
            fragment.requireContext(),
            ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
            Toast.LENGTH_SHORT
        ).show()
    }
}
