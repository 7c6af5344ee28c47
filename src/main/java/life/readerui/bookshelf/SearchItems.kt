/*
 * Draws the rows of the search screen: recent queries, and books found on the shelf or in the
 * store. Both kinds of book go through the private BookRow, which places a fixed-size BookCover
 * beside a title and an optional author. The two public wrappers differ only in which entry type
 * supplies the cover and whether a page background is painted. Every tap goes straight back to the
 * caller's callbacks, and history rows pass their query text with it.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import coil.compose.AsyncImage
import life.readerui.ViewIds

/** A book cover from [url] (an address or a local file), the default cover while none loads. */
@Composable
fun BookCover(url: String, modifier: Modifier = Modifier) {
    AsyncImage(
        model = url.ifEmpty { null },
        contentDescription = null,
        modifier = modifier.clip(RoundedCornerShape(4.dp)),
        placeholder = painterResource(ViewIds.defaultCover),
        error = painterResource(ViewIds.defaultCover),
        fallback = painterResource(ViewIds.defaultCover),
        contentScale = ContentScale.Crop,
    )
}

/** One recent query: tap runs it again, the cross removes it. */
@Composable
fun SearchHistoryItem(text: String, onClick: (String) -> Unit, onDelete: (String) -> Unit) {
    // Padding comes after clickable, so the touch area takes in the 10dp of vertical padding and a
    // tap anywhere on the row passes the query text back.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(text) }
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width left after the 20dp delete button, and a single
        // ellipsized line keeps a long query from pushing the button off the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colorResource(DimenIds.text_primary),
            fontSize = 15.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Passes the same text as onClick, so the caller finds the entry to remove by its query
        // string.
        IconButton(onClick = { onDelete(text) }, modifier = Modifier.size(20.dp)) {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = null,
                tint = colorResource(DimenIds.text_secondary),
            )
        }
    }
}

/** A shelf book found by the search: cover, title and author. */
@Composable
fun BookshelfSearchItem(entry: BookshelfEntry2, onClick: () -> Unit) =
    BookRow(entry.coverUrl, entry.title, entry.author, Modifier.background(colorResource(DimenIds.page_background)), onClick)

/** A store book found by the search: cover, title and author. */
@Composable
fun StoreBookRow(entry: BookshelfEntry, onClick: () -> Unit) =
    BookRow(entry.cover, entry.title, entry.author, Modifier, onClick)

/** A found book: cover, title and author. */
@Composable
private fun BookRow(cover: String, title: String, author: String, background: Modifier, onClick: () -> Unit) {
    // The background modifier is applied before clickable, so the tap ripple is drawn over the
    // page colour, and the padding sits inside both.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(background)
            .clickable(onClick = onClick)
            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 60×85dp keeps every cover at the same portrait size whatever the image's shape, and
        // BookCover crops the image to fill it.
        BookCover(url = cover, modifier = Modifier.size(60.dp, 85.dp))
        // weight(1f) lets the text column take the width left after the 60dp cover and the 12dp
        // gap.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                text = title,
                color = colorResource(DimenIds.text_primary),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // An empty author leaves out its line entirely, so the title sits alone with no blank
            // line spaced 6dp below it.
            if (author.isNotEmpty()) {
                Text(
                    text = author,
                    color = colorResource(DimenIds.text_secondary),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
