package life.tti.readerui.library

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class CloseButton(private val activity: LibraryBookDetailActivity) {
    @Composable
    fun renderCloseButton() {
        IconButton(
            onClick = { finishActivity(activity) },
            content = ListComposables.labeledIconLambda,
        )
    }

    private fun finishActivity(activity: LibraryBookDetailActivity) {
        activity.finish()
    }
}
