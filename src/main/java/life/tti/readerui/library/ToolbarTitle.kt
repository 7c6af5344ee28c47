/*
 * Shows the activity's libraryTitle as bold 18sp text in the title color.
 */
package life.tti.readerui.library

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds

/**
 * 渲染借阅中心页面的标题文字。
 */
class ToolbarTitle(private val activity: BorrowCenterActivity) {

    @Composable
    fun renderTitle() {
        // libraryTitle is read on each composition, so the shown text changes only when this
        // function recomposes.
        val title = activity.libraryTitle
        val titleColor = colorResource(id = DimenIds.titleColor)
        Text(
            text = title,
            color = titleColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
