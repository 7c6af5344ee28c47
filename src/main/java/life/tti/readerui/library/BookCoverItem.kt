/*
 * Shows one library book's cover, loaded asynchronously from the book's cover URL into a fixed
 * slot 92 dp wide and 136 dp tall.
 */
package life.tti.readerui.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.pririno.model.LibraryBook
import coil.compose.AsyncImage
import life.readerui.ViewIds

internal class BookCoverItem(
    private val book: LibraryBook,
) {
    @Composable
    fun Content(scope: ColumnScope) {
        // The same placeholder painter is used while loading and on error, so a missing or broken
        // URL still fills the slot; Crop fills the whole slot and trims any overflow.
        AsyncImage(
            model = book.bookCoverUrl,
            contentDescription = null,
            modifier = Modifier
                .width(92.dp)
                .height(136.dp),
            placeholder = painterResource(ViewIds.bookCoverPlaceholder),
            error = painterResource(ViewIds.bookCoverPlaceholder),
            contentScale = ContentScale.Crop,
        )
    }
}
