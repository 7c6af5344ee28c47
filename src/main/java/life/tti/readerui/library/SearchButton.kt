/*
 * Places a search icon button in a row and, when it is tapped, opens the library search screen for
 * the current library.
 */
package life.tti.readerui.library

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import life.readerui.ByteTransforms
import life.readerui.StringCipher
import life.readerui.ViewIds

internal class SearchButton(
    private val activity: LibraryBooksActivity,
) {
    @Composable
    fun Content(scope: RowScope) {
        IconButton(
            onClick = { openSearch(activity) },
            content = {
                Image(
                    painterResource(ViewIds.altIcon),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    Modifier.size(24.dp),
                )
            },
        )
    }

    private fun openSearch(activity: LibraryBooksActivity) {
        val intent = Intent(activity, LibrarySearchActivity::class.java)
        // The activity's libraryId goes into the intent under a key produced by
        // StringCipher.transform, so the search screen must read it back with that same key.
        intent.putExtra(
            StringCipher.transform(byteArrayOf(), byteArrayOf()),
            activity.libraryId,
        )
        activity.startActivity(intent)
    }
}
