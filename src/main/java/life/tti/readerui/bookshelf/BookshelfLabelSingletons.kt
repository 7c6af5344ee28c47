/*
 * Provides one banner label lambda, usable only with a RowScope receiver, that draws its string
 * resource in white at 15 sp whatever the theme.
 */
package life.tti.readerui.bookshelf

import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import life.readerui.ResIdsString

object BookshelfLabelSingletons {
    val label: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(ResIdsString.bannerLabel),
        color = Color.White,
        fontSize = 15.sp
    )
}
}
