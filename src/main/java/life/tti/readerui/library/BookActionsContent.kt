package life.tti.readerui.library

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.model.LibraryBookDetail
import co.pririno.reader.R as ReaderR
import life.readerui.R
import life.readerui.StringDecoder
import life.tti.readerui.activity.BookDetailActivity

/**
 * Lays out three equal-height action cells in one row, using weights 2, 2 and 3, so on a 700 px
 * row they get 200, 200 and 300 px. Only the third cell's tap depends on enabled, and its outcome
 * is reported through onSuccess and onError.
 */
@Composable
internal fun BookActionsContent(
    modifier: Modifier,
    enabled: Boolean,
    activity: LibraryBookDetailActivity,
    detail: LibraryBookDetail?,
    onSuccess: (Boolean) -> Unit,
    onError: () -> Unit,
    text: String,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This cell's click handler has an empty body, so a tap produces the default click
        // indication and nothing else.
        Box(
            modifier = Modifier
                .weight(2f)
                .height(48.dp)
                .clickable(onClick = {
                    // do nothing
                }),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_inactive_action),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                )
                Spacer(modifier = Modifier.height(1.dp))
                Text(
                    text = stringResource(id = R.string.inactive_action_label),
                    color = colorResource(id = ReaderR.color.action_label_text),
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
        // Always clickable, whatever enabled is, so book details stay reachable while the primary
        // action is disabled.
        Box(
            modifier = Modifier
                .weight(2f)
                .height(48.dp)
                .clickable(true, onClick = {
                    openBookDetail(activity, detail)
                }),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_book_detail),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                )
                Spacer(modifier = Modifier.height(1.dp))
                Text(
                    text = stringResource(id = R.string.book_detail_label),
                    color = colorResource(id = ReaderR.color.action_label_text),
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
        // The weight of 3 makes this the widest cell. Its background is set before clickable, so
        // the whole 48 dp area is both coloured and tappable.
        Box(
            modifier = Modifier
                .weight(3f)
                .height(48.dp)
                .background(color = colorResource(id = ReaderR.color.primary_action_background))
                .clickable(
                    enabled,
                    onClick = {
                        onPrimaryAction(detail, activity, onSuccess, onError)
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The caller supplies the label, so it can match the branch onPrimaryAction will take.
            // With Color.Unspecified, the text takes its colour from the current text style or
            // content colour.
            Text(
                text = text,
                color = Color.Unspecified,
                fontSize = 15.sp,
            )
        }
    }
}

/**
 * Opens the detail screen only when detail is present and its bookId falls within the Int range;
 * otherwise it shows a short toast.
 */
private fun openBookDetail(activity: LibraryBookDetailActivity, detail: LibraryBookDetail?) {
    // Only ids that fit in an Int can be opened
    val bookId = detail?.bookId?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt()
    // A null detail and an id such as 3,000,000,000, which is above Int.MAX_VALUE (2,147,483,647),
    // both end up null here and take the toast branch.
    if (bookId != null) {
        BookDetailActivity.start(activity, bookId)
    } else {
        Toast.makeText(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()), Toast.LENGTH_SHORT).show()
    }
}

/**
 * Picks exactly one activity call from the book state. The activity is responsible for calling
 * onSuccess or onError when that call completes.
 */
private fun onPrimaryAction(
    detail: LibraryBookDetail?,
    activity: LibraryBookDetailActivity,
    onSuccess: (Boolean) -> Unit,
    onError: () -> Unit,
) {
    // Branch order decides the action when several conditions hold. For example, a book the user
    // has reserved with 3 available copies leads to cancelling the reservation, not borrowing.
    when {
        detail?.isUserBorrowed == true -> activity.returnLibraryBook(onSuccess, onError)

        // This branch is reached only when the book is not currently borrowed by the user.
        detail?.isUserReserved == true -> activity.confirmCancelReservation(onSuccess, onError)

        (detail?.availableCopies ?: 0) > 0 -> activity.borrowLibraryBook(onSuccess, onError)

        else -> activity.reserveLibraryBook(onSuccess, onError)
    }
}
