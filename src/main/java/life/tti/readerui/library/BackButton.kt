package life.tti.readerui.library

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * 返回按钮，点击后关闭当前页面。
 */
class BackButton(private val activity: BorrowCenterActivity) {

    @Composable
    fun renderBackButton() {
        IconButton(
            onClick = { activity.finish() },
            content = IconComposables.getIconLambda()
        )
    }
}
