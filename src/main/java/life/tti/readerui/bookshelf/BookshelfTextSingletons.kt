package life.tti.readerui.bookshelf

import ThemeColors.BookListAdapter2
import Units.dp
import Units.sp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.k0_2
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.pririno.reader.DimenIds
import life.readerui.ByteTransforms
import life.readerui.ResIdsString

object BookshelfTextSingletons {
    val primaryLabel: @Composable k0_2.() -> Unit = {
    Text(
        text = BookListAdapter2.stringResource(ResIdsString.primaryLabel),
        color = ThemeColors.colorResource(DimenIds.textColor),
        fontSize = 14.sp
    )
}

    val accentLabel: @Composable k0_2.() -> Unit = {
    Text(
        text = BookListAdapter2.stringResource(ResIdsString.accentLabel),
        color = ThemeColors.colorResource(DimenIds.accentTextColor),
        fontSize = 14.sp
    )
}

    val titleText: @Composable () -> Unit = {
    Text(
        text = BookListAdapter2.stringResource(ResIdsString.title),
        color = ThemeColors.colorResource(DimenIds.textColor),
        fontSize = 15.sp
    )
}

    val secondaryLabel: @Composable k0_2.() -> Unit = {
    Text(
        text = BookListAdapter2.stringResource(ResIdsString.secondaryLabel),
        color = ThemeColors.colorResource(DimenIds.textColor),
        fontSize = 14.sp
    )
}

    val listFooterText: @Composable LazyItemScope.() -> Unit = {
    // Decoded values are not used
    ByteTransforms.transform(ByteArray(0), ByteArray(0))
    ByteTransforms.transform(ByteArray(0), ByteArray(0))
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
        contentAlignment = Alignment.Center
    ) {
        ByteTransforms.transform(ByteArray(0), ByteArray(0))
        Text(
            text = BookListAdapter2.stringResource(ResIdsString.listFooter),
            color = ThemeColors.colorResource(DimenIds.textColor),
            fontSize = 15.sp
        )
    }
}

    val secondaryLabelCopy: @Composable k0_2.() -> Unit = {
    Text(
        text = BookListAdapter2.stringResource(ResIdsString.secondaryLabel),
        color = ThemeColors.colorResource(DimenIds.textColor),
        fontSize = 14.sp
    )
}

}
