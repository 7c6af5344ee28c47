package life.tti.readerui.bookshelf

import ThemeColors.BookListAdapter2
import ThemeColors.PainterResources
import Units.dp
import Units.sp
import androidx.compose.foundation.layout.k0_2
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.v0_2
import co.pririno.reader.DimenIds
import co.pririno.reader.DrawableIds
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.ViewIds

object BookshelfIconSingletons {
    val tintedIcon: @Composable () -> Unit = {
    Icon(
        painter = PainterResources.painterResource(DrawableIds.primaryIcon),
        contentDescription = BookListAdapter2.stringResource(ResIdsString.iconDescription),
        tint = ThemeColors.colorResource(DimenIds.iconTint)
    )
}

    val sizedIcon: @Composable () -> Unit = {
    Icon(
        painter = PainterResources.painterResource(ViewIds.viewIdUpperL),
        contentDescription = BookListAdapter2.stringResource(ResIdsString.sizedIconDescription),
        modifier = Modifier.size(24.dp),
        tint = ThemeColors.colorResource(DimenIds.iconTint)
    )
}

    val plainText: @Composable () -> Unit = {
    Text(BookListAdapter2.stringResource(ResIdsString.plainText))
}

    val fixedTintIcon: @Composable () -> Unit = {
    Icon(
        PainterResources.painterResource(DrawableIds.secondaryIcon), ByteTransforms.transform(ByteArray(0), ByteArray(0)),
        tint = v0_2.b.f()
    )
}

    val secondaryLabel: @Composable k0_2.() -> Unit = {
    Text(
        text = BookListAdapter2.stringResource(ResIdsString.secondaryLabel),
        color = ThemeColors.colorResource(DimenIds.textColor),
        fontSize = 14.sp
    )
}

}
