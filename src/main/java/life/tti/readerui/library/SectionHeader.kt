/*
 * Supplies the label inside BorrowedBookItem's action pill: the itemActionLabel string in 13sp
 * text in the secondary color.
 */
package life.tti.readerui.library

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.StringRes

/**
 * 渲染书籍条目操作按钮内的文字。
 */
class SectionHeader(private val activity: BorrowCenterActivity) {

    @Composable
    fun renderHeader() {
        // The 20dp by 5dp padding, not a size on the enclosing Surface, is what gives the rounded
        // pill its width and height around the text.
        Text(
            text = activity.getString(StringRes.itemActionLabel),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp),
            color = colorResource(id = DimenIds.secondaryColor),
            fontSize = 13.sp
        )
    }
}
