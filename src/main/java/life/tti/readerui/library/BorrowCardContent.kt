/*
 * Draws one card for a borrowed book as a Compose row. A fixed-size cover is loaded asynchronously
 * on the left, and beside it a box takes the remaining width. Inside that box the title and author
 * sit at the top and the borrow and return dates are pinned to the bottom. Text values come from
 * the BorrowedBookResult, the activity resolves the formatted string resources, and ReaderCache
 * formats the dates.
 */
package life.tti.readerui.library

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import co.pririno.model.BorrowedBookResult
import coil.compose.AsyncImage
import life.readerui.R
import life.readerui.ReaderCache
import co.pririno.reader.R as ReaderR

/** A returned book: cover, title, author, and the borrow and return dates. */
internal class BorrowCardContent(
    private val result: BorrowedBookResult,
    private val activity: BorrowCenterActivity,
) {

    /**
     * Must be called from a composable context; it reads result and activity on every
     * recomposition and keeps no state of its own.
     */
    @Composable
    fun renderCard() {
        // The cover takes 80dp and the spacer 10dp, so on any row width the text box gets
        // everything left over through its weight of 1.
        Row(modifier = Modifier.fillMaxWidth()) {
            // Book cover
            AsyncImage(
                model = result.bookCoverUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(80.dp)
                    .height(110.dp)
                    .clip(RoundedCornerShape(4.dp)),
                placeholder = painterResource(R.drawable.book_cover_placeholder),
                error = painterResource(R.drawable.book_cover_placeholder),
                contentScale = ContentScale.Crop,
            )
            Spacer(Modifier.width(10.dp))
            // At 111dp this box is one dp taller than the 110dp cover. Its two columns share the
            // box: the first sits at the top start by default and the second is aligned to the
            // bottom start.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(111.dp),
            ) {
                // Title and author
                Column {
                    // Titles longer than two lines end in an ellipsis, so the top column holds at
                    // most two title lines and one author line.
                    Text(
                        text = result.bookTitle,
                        color = colorResource(ReaderR.color.title_text),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = result.bookAuthor,
                        color = colorResource(ReaderR.color.secondary_text),
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // Borrow and return dates
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(),
                ) {
                    // ReaderCache formats the borrow date, and the result is inserted into the
                    // borrow_time string as its format argument.
                    Text(
                        text = activity.getString(
                            R.string.borrow_time,
                            ReaderCache.formatDateString(result.borrowAt)
                        ),
                        color = colorResource(ReaderR.color.secondary_text),
                        fontSize = 12.sp,
                    )
                    Spacer(Modifier.height(4.dp))
                    // When returnAt is null, no return string is built and this Text shows
                    // nothing, so the date column keeps the same two-line layout.
                    val returnText = result.returnAt?.let {
                        activity.getString(R.string.return_time, ReaderCache.formatDateString(it))
                    } ?: ""
                    Text(
                        text = returnText,
                        color = colorResource(ReaderR.color.secondary_text),
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}
