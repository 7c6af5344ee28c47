/*
 * Draws a 24dp icon button that calls finish() on the BorrowCenterActivity given to the
 * constructor, closing the borrow center screen when tapped.
 */
package life.tti.readerui.library

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.pririno.reader.DrawableIds
import life.readerui.ByteTransforms

/**
 * 返回按钮，点击后关闭当前页面。
 */
class BackButton(private val activity: BorrowCenterActivity) {

    /**
     * Must be called from a composable scope; the click lambda captures the activity passed in, so
     * a tap closes that activity instance.
     */
    @Composable
    fun renderBackButton() {
        IconButton(
            onClick = { activity.finish() },
            content = {
                Image(
                    painterResource(DrawableIds.icon),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    Modifier.size(24.dp),
                )
            }
        )
    }
}
