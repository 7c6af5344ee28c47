/*
 * Draws the cells of the bookshelf in grid and list layouts, plus the placeholder for an empty
 * shelf. A ShelfGroup with an empty title stands for a single book and shows that book's title and
 * author; a titled group shows its own title and book count. In both cases the cover comes from
 * the group's first book. EntryCover and SelectDot are shared private pieces, and every tap and
 * long press is passed back to the caller, which owns the selection state.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import coil.compose.AsyncImage
import life.readerui.getCoverPathOrNull

/** The cover of a shelf entry; the cover host is the current server's. */
@Composable
private fun EntryCover(entry: BookshelfEntry2?, modifier: Modifier) {
    val context = LocalContext.current
    // The divider-coloured box shows as the cover whenever there is no entry or no cover url, or
    // while the image is missing, and clip rounds the corners of both the box and the image.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(DimenIds.divider))
    ) {
        // A group with no books passes a null entry, so an empty group shows only the plain box.
        if (entry != null && entry.coverUrl.isNotEmpty()) {
            AsyncImage(
                model = getCoverPathOrNull(entry.coverUrl, context),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/** The round mark of a group or book in selection mode; filled when chosen. */
@Composable
private fun SelectDot(selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Unselected, the background is transparent and only the 1.5dp accent ring shows; selected,
    // the inside fills with the accent colour.
    Box(
        modifier = modifier
            .size(20.dp)
            .clip(CircleShape)
            .background(if (selected) colorResource(DimenIds.accent) else Color.Transparent)
            .border(1.5.dp, colorResource(DimenIds.accent), CircleShape)
            .clickable(onClick = onClick)
    )
}

/**
 * A cell of the shelf grid: one book (a group without a title) with its cover and title, or a
 * group with the cover of its first book, its title and book count.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BookGroupCard(
    group: ShelfGroup,
    isSelected: Boolean,
    onClick: () -> Unit,
    onSelectAllClick: () -> Unit,
    onSelectDotToggle: () -> Unit,
    showSelectDot: Boolean,
) {
    // This is null for a group with no books; the cover and the fallback texts below all handle
    // that case.
    val first = group.books.firstOrNull()
    // A tap goes to onClick and a long press to onSelectAllClick; what each one does is up to the
    // caller.
    Column(
        modifier = Modifier.combinedClickable(onClick = onClick, onLongClick = onSelectAllClick)
    ) {
        Box {
            // aspectRatio 0.72 is width over height, so a 100dp-wide cell gets a cover about 139dp
            // tall.
            EntryCover(first, Modifier.fillMaxWidth().aspectRatio(0.72f))
            // The dot is drawn only on chosen cards in selection mode, over the cover's top-end
            // corner with a 6dp inset; cards that are not chosen show no dot.
            if (showSelectDot && isSelected) {
                SelectDot(true, onSelectDotToggle, Modifier.align(Alignment.TopEnd).padding(6.dp))
            }
        }
        Spacer(Modifier.height(6.dp))
        // An untitled group shows its first book's title, or nothing if it has no book; a group
        // titled "Fantasy" shows "Fantasy".
        Text(
            text = if (group.title.isEmpty()) first?.title.orEmpty() else group.title,
            color = colorResource(DimenIds.textPrimary),
            fontSize = 13.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // Only titled groups get the count line, for example "3" for three books; a single book
        // has none.
        if (group.title.isNotEmpty()) {
            Text(
                text = group.books.size.toString(),
                color = colorResource(DimenIds.textSecondary),
                fontSize = 11.sp,
            )
        }
    }
}

/** A row of the shelf list: cover, title and author (or the group's title and book count). */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BookGroupListItem(
    group: ShelfGroup,
    showCategoryMenu: Boolean,
    isItemSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val first = group.books.firstOrNull()
    // Padding comes after combinedClickable, so the whole padded row reacts to taps and long
    // presses.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 48×66dp is close to the grid's 0.72 cover ratio (48/66 ≈ 0.73).
        EntryCover(first, Modifier.width(48.dp).height(66.dp))
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp)
        ) {
            Text(
                text = if (group.title.isEmpty()) first?.title.orEmpty() else group.title,
                color = colorResource(DimenIds.textPrimary),
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The second line is the author for an untitled group and the book count for a titled
            // one, so a group "Fantasy" with 3 books reads "Fantasy" over "3".
            Text(
                text = if (group.title.isEmpty()) first?.author.orEmpty() else group.books.size.toString(),
                color = colorResource(DimenIds.textSecondary),
                fontSize = 12.sp,
                maxLines = 1,
            )
        }
        // Tapping the dot calls onLongClick, the same callback as a long press on the row, so both
        // lead to one handler.
        if (showCategoryMenu) {
            SelectDot(isItemSelected, onLongClick)
        }
    }
}

/** What an empty shelf shows: a line of text and, with [showButton], a button under it. */
@Composable
fun EmptyBookPlaceholder(text: String, showButton: Boolean, onClick: () -> Unit) {
    // fillMaxSize with centred arrangement and alignment puts the message in the middle of the
    // space the shelf would fill.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = text, color = colorResource(DimenIds.textSecondary), fontSize = 14.sp)
        // Without showButton only the text is drawn and no spacer is added.
        if (showButton) {
            Spacer(Modifier.height(16.dp))
            ActionButton(onClick = onClick)
        }
    }
}
