package life.readerui.bookshelf

import android.widget.Toast
import life.readerui.ByteTransforms

internal class OpenBookErrorBlock(
    private val fragment: BookshelfComposeFragment,
    private val e: Exception
) {
    suspend operator fun invoke() {
        shelfModel(fragment).setLoading(false)
        Toast.makeText(
            fragment.R1(),
            ByteTransforms.transform(
                byteArrayOf(),
                byteArrayOf()
            ) +
                e.message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
