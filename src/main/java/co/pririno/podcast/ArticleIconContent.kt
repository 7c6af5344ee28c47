/*
 * Draws the bookmark glyph for ArticleCard: the filled bookmark when filled is true and the
 * outline otherwise, at 25dp with the primary-text tint.
 */
package co.pririno.podcast

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkAdded
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import co.pririno.reader.DimenIds
import life.readerui.ByteTransforms

class ArticleIconContent(private val filled: Boolean) {

    @Composable
    fun drawIcon() {
        val icon = if (filled)
            Icons.Default.BookmarkAdded
        else
            Icons.Default.BookmarkBorder

        // The accessibility description comes from ByteTransforms.transform in either state and is
        // passed to Icon below.
        val desc = if (filled)
            ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        else
            ByteTransforms.transform(byteArrayOf(), byteArrayOf())

        Icon(
            imageVector = icon,
            contentDescription = desc,
            modifier = Modifier.size(25.dp),
            tint = colorResource(DimenIds.primaryText),
        )
    }
}
