/*
 * Supplies a Compose icon button for the book detail screen. It draws a 24 dp image and finishes
 * the activity given to the constructor when tapped.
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

internal class CloseButton(private val activity: LibraryBookDetailActivity) {
    @Composable
    fun renderCloseButton() {
        // The image's content description is built at runtime by ByteTransforms.transform rather
        // than taken from a string resource.
        IconButton(
            onClick = { finishActivity(activity) },
            content = {
                Image(
                    painterResource(DrawableIds.icon),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    Modifier.size(24.dp),
                )
            },
        )
    }

    /**
     * Receives the stored activity from the click lambda. finish() ends that activity, which
     * closes the screen that hosts this button.
     */
    private fun finishActivity(activity: LibraryBookDetailActivity) {
        activity.finish()
    }
}
