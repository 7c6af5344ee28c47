/*
 * Renders the tagLabel string as one line of 13sp text in the secondary color, with its width
 * capped so a long label ends in an ellipsis instead of wrapping.
 */
package life.tti.readerui.library

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.StringRes

/**
 * 渲染单行、最大宽度受限的说明文字。
 */
class DescriptionText(private val activity: BorrowCenterActivity) {

    @Composable
    fun renderDescription() {
        // Padding sits outside widthIn, so the text itself may take up to 120dp and the whole
        // element up to 140dp including its 10dp side padding.
        Text(
            text = activity.getString(StringRes.tagLabel),
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 6.dp)
                .widthIn(max = 120.dp),
            color = colorResource(id = DimenIds.secondaryColor),
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
