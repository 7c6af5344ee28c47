/*
 * Lays out one borrowed book as a row, with a fixed-size cover on the left and a text area on its
 * right. The text area has a title-and-author column pinned to the top and a status line with an
 * action pill pinned to the bottom. Tapping anywhere on the row passes the BorrowedBookResult to
 * activity.onAddToShelf, while tapping the pill runs the function given to the constructor. The
 * pill's label comes from SectionHeader, and the status text switches between an overdue label and
 * a remaining-days string.
 */
package life.tti.readerui.library

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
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
import co.pririno.reader.DimenIds
import coil.compose.AsyncImage
import life.readerui.StringRes
import life.readerui.ViewIds

/**
 * 渲染单本已借书籍的条目：封面、书名、作者、剩余天数及操作按钮。
 */
class BorrowedBookItem(
    private val result: BorrowedBookResult,
    private val activity: BorrowCenterActivity,
    private val function: () -> Unit
) {

    @Composable
    fun renderBookItem() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { activity.onAddToShelf(result) }
                .padding(end = 4.dp)
        ) {
            // Coil loads the cover URL asynchronously and shows the same placeholder drawable
            // while loading and on failure, so the 75x111dp slot is always filled and the layout
            // does not shift.
            AsyncImage(
                model = result.bookCoverUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(75.dp)
                    .height(111.dp)
                    .clip(RoundedCornerShape(4.dp)),
                placeholder = painterResource(id = ViewIds.coverPlaceholder),
                error = painterResource(id = ViewIds.coverPlaceholder),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the text area all the width left after the 75dp cover and the 10dp
            // gap. Its 111dp height matches the cover, so the bottom-aligned row lines up with the
            // cover's lower edge.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(111.dp)
            ) {
                Column(modifier = Modifier.align(Alignment.TopStart)) {
                    // Titles longer than two lines end in an ellipsis, and the author line below
                    // is cut after one line.
                    Text(
                        text = result.bookTitle,
                        color = colorResource(id = DimenIds.titleColor),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = result.bookAuthor,
                        color = colorResource(id = DimenIds.authorColor),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // isOverdue takes precedence, so remainingDays is ignored when it is true.
                    // Otherwise remainingDays fills remainingDaysFormat; for example, 3 is
                    // substituted into that string.
                    Text(
                        text = if (result.isOverdue) {
                            activity.getString(StringRes.overdueLabel)
                        } else {
                            activity.getString(StringRes.remainingDaysFormat, result.remainingDays)
                        },
                        color = colorResource(id = DimenIds.secondaryColor),
                        fontSize = 12.sp
                    )
                    // The pill's own clickable consumes taps inside it, so they run function
                    // rather than the row's onAddToShelf.
                    Surface(
                        modifier = Modifier.clickable { function() },
                        shape = RoundedCornerShape(32.dp),
                        color = colorResource(id = DimenIds.accentColor),
                        border = BorderStroke(1.dp, colorResource(id = DimenIds.secondaryColor))
                    ) {
                        SectionHeader(activity).renderHeader()
                    }
                }
            }
        }
    }
}
