/*
 * Ends a failed book open by clearing the loading flag, then showing a short toast of a fixed
 * prefix followed by the exception's message.
 */
package life.readerui.bookshelf

import android.widget.Toast
import life.readerui.ByteTransforms

internal class OpenBookErrorBlock(
    private val fragment: BookshelfComposeFragment,
    private val e: Exception
) {
    suspend operator fun invoke() {
        BookshelfComposeFragment.viewModelOf(fragment).setLoading(false)
        // A null message is appended as the literal text null by string concatenation.
        Toast.makeText(
            fragment.requireContext(),
            ByteTransforms.transform(
                byteArrayOf(),
                byteArrayOf()
            ) +
                e.message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
