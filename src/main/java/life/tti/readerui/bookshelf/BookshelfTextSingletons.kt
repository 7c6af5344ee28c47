/*
 * Collects text-only composable lambdas for the bookshelf screen, each reading its string and
 * color from resources at composition time. Most of them need a RowScope receiver. titleText takes
 * no receiver, and listFooterText needs LazyItemScope, so it can only be emitted as a lazy-list
 * item. secondaryLabel and secondaryLabelCopy have identical bodies, and both match secondaryLabel
 * in BookshelfIconSingletons.
 */
package life.tti.readerui.bookshelf

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.pririno.reader.DimenIds
import life.readerui.ByteTransforms
import life.readerui.ResIdsString

object BookshelfTextSingletons {
    val primaryLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(ResIdsString.primaryLabel),
        color = colorResource(DimenIds.textColor),
        fontSize = 14.sp
    )
}

    /**
     * The layout is the same as primaryLabel, and only the color resource differs.
     */
    val accentLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(ResIdsString.accentLabel),
        color = colorResource(DimenIds.accentTextColor),
        fontSize = 14.sp
    )
}

    val titleText: @Composable () -> Unit = {
    Text(
        text = stringResource(ResIdsString.title),
        color = colorResource(DimenIds.textColor),
        fontSize = 15.sp
    )
}

    val secondaryLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(ResIdsString.secondaryLabel),
        color = colorResource(DimenIds.textColor),
        fontSize = 14.sp
    )
}

    /**
     * The footer text is centered across the full width, with 40 dp of padding above and below.
     */
    val listFooterText: @Composable LazyItemScope.() -> Unit = {
    // Decoded values are not used
    ByteTransforms.transform(ByteArray(0), ByteArray(0))
    ByteTransforms.transform(ByteArray(0), ByteArray(0))
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
        contentAlignment = Alignment.Center
    ) {
        // The call sits inside the Box content, so it runs again each time this item recomposes.
        ByteTransforms.transform(ByteArray(0), ByteArray(0))
        Text(
            text = stringResource(ResIdsString.listFooter),
            color = colorResource(DimenIds.textColor),
            fontSize = 15.sp
        )
    }
}

    val secondaryLabelCopy: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(ResIdsString.secondaryLabel),
        color = colorResource(DimenIds.textColor),
        fontSize = 14.sp
    )
}

}
