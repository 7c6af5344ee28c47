/*
 * Draws one reserved-book entry in Compose. A cropped cover sits on the left, and a panel of fixed
 * height sits beside it. The title and author are pinned to the top of the panel, and the dates
 * and a cancel button are pinned to the bottom. Text comes from the activity's string resources,
 * with dates formatted by ReaderCache. Tapping the button only calls the supplied onClick, so the
 * caller decides what cancelling does.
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
import co.pririno.model.ReservedBookResult
import co.pririno.reader.DimenIds
import coil.compose.AsyncImage
import life.readerui.DrawableIds
import life.readerui.ReaderCache
import life.readerui.ResIdsString

/**
 * Holds one reservation and its cancel callback; in the shown code the activity is used only for
 * getString lookups, and nothing here changes after construction.
 */
class ReservedBookItem(
  private val book: ReservedBookResult,
  private val onClick: () -> Unit,
  private val activity: BorrowCenterActivity
) {

  /**
   * Call this from composable code; it emits a single Row that fills the parent's width.
   */
  @Composable
  fun renderContent() {
    Row(
      modifier = Modifier.fillMaxWidth()
    ) {
      // 封面
      AsyncImage(
        model = book.bookCoverUrl,
        contentDescription = null,
        modifier = Modifier.width(80.dp).height(110.dp).clip(RoundedCornerShape(4.dp)),
        placeholder = painterResource(DrawableIds.coverPlaceholder),
        error = painterResource(DrawableIds.coverPlaceholder),
        contentScale = ContentScale.Crop,
      )

      // 信息区
      Spacer(Modifier.width(10.dp))
      // weight(1f) gives this panel all the width left after the 80dp cover and 10dp spacer. Its
      // 110dp height equals the cover's, so the TopStart and BottomStart alignments line up with
      // the cover's top and bottom edges.
      Box(
        modifier = Modifier.weight(1f).height(110.dp)
      ) {
        // 书名
        Column(
          modifier = Modifier.align(Alignment.TopStart)
        ) {
          // The title may wrap to two lines before it is cut with an ellipsis, while the author
          // below is kept to one line.
          Text(
            text = book.bookTitle,
            color = colorResource(DimenIds.titleText),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
          )
          Spacer(Modifier.height(4.dp))
          Text(
            text = book.bookAuthor,
            color = colorResource(DimenIds.secondaryText),
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
          )
        }
        // 操作按钮行
        Row(
          modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // 时间区
          Column {
            Text(
              text = activity.getString(
                ResIdsString.reservedAt,
                ReaderCache.formatDateString(book.reservationAt)
              ),
              color = colorResource(DimenIds.secondaryText),
              fontSize = 12.sp
            )
            Spacer(Modifier.height(4.dp))
            // This picks the second date line. With status 0 and queuePosition 3, it shows the
            // estimated availability date. With status 0 and queuePosition 0, or any other status,
            // it repeats the reservation text from the line above.
            val text = if (book.status == 0 && book.queuePosition > 0)
              activity.getString(
                ResIdsString.estimatedAvailable,
                ReaderCache.formatDateString(book.estimatedAvailableAt)
              )
            else
              activity.getString(
                ResIdsString.reservedAt,
                ReaderCache.formatDateString(book.reservationAt)
              )
            Text(
              text = text,
              color = colorResource(DimenIds.accent),
              fontSize = 12.sp
            )
          }
          // clickable sits on the Surface, so the whole rounded pill, including the text padding,
          // is the tap target. onClick takes no arguments, so the caller must already know which
          // book it belongs to.
          Surface(
            modifier = Modifier.clickable { onClick() },
            shape = RoundedCornerShape(32.dp),
            color = colorResource(DimenIds.buttonBackground),
            border = BorderStroke(1.dp, colorResource(DimenIds.accent))
          ) {
            Text(
              text = activity.getString(ResIdsString.cancelReservation),
              modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
              color = colorResource(DimenIds.accent),
              fontSize = 12.sp
            )
          }
        }
      }
    }
  }
}
