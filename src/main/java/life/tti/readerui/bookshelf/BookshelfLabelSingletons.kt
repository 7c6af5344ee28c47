package life.tti.readerui.bookshelf

import ThemeColors.BookListAdapter2
import Units.sp
import androidx.compose.foundation.layout.k0_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.v0_2
import life.readerui.ResIdsString

object BookshelfLabelSingletons {
    val label: @Composable k0_2.() -> Unit = {
    Text(
        text = BookListAdapter2.stringResource(ResIdsString.bannerLabel),
        color = v0_2.b.g(),
        fontSize = 15.sp
    )
}
}
