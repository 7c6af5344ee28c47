/*
 * Draws an icon button that closes the hosting library screen when tapped, with its icon content
 * supplied by a shared lambda from LambdaActivityHost.
 */
package life.tti.readerui.library

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackButton(
    private val activity: LibraryBooksActivity,
) {
    @Composable
    fun Content() {
        IconButton(
            onClick = { finishActivity(activity) },
            content = LambdaActivityHost.firstLambda,
        )
    }

    private fun finishActivity(activity: LibraryBooksActivity) {
        activity.finish()
    }
}
