/*
 * Holds ready-made composable lambdas for bookshelf icons and one text label, stored as vals on a
 * singleton so every caller reuses the same lambda instance. Each lambda takes no parameters and
 * resolves its painter, string and color from resources at composition time, so the values follow
 * the current configuration. secondaryLabel needs a RowScope receiver, so it can only be called
 * inside a Row-scoped slot.
 */
package life.tti.readerui.bookshelf

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import co.pririno.reader.DimenIds
import co.pririno.reader.DrawableIds
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.ViewIds

object BookshelfIconSingletons {
    val tintedIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(DrawableIds.primaryIcon),
        contentDescription = stringResource(ResIdsString.iconDescription),
        tint = colorResource(DimenIds.iconTint)
    )
}

    /**
     * The 24 dp size is applied whatever the drawable's intrinsic size is.
     */
    val sizedIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(ViewIds.viewIdUpperL),
        contentDescription = stringResource(ResIdsString.sizedIconDescription),
        modifier = Modifier.size(24.dp),
        tint = colorResource(DimenIds.iconTint)
    )
}

    val plainText: @Composable () -> Unit = {
    Text(stringResource(ResIdsString.plainText))
}

    /**
     * Color.Unspecified makes Icon apply no tint, so the painter keeps its own colors. The content
     * description is whatever ByteTransforms.transform returns for these arguments.
     */
    val fixedTintIcon: @Composable () -> Unit = {
    Icon(
        painterResource(DrawableIds.secondaryIcon), ByteTransforms.transform(ByteArray(0), ByteArray(0)),
        tint = Color.Unspecified
    )
}

    val secondaryLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(ResIdsString.secondaryLabel),
        color = colorResource(DimenIds.textColor),
        fontSize = 14.sp
    )
}

}
