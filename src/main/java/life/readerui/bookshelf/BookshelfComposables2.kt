/*
 * Supplies two button-label lambdas with the RowScope receiver that Material3 Button content
 * expects. Each lambda hands its scope to a private object that draws one 14sp text.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.StringRes

object BookshelfComposables2 {
    /**
     * Shows the dismiss string in the secondary text colour; because it is an object val, every
     * caller gets the same lambda instance.
     */
    val headerContent: @Composable RowScope.() -> Unit = { BookshelfHeaderText.render(this) }

    /**
     * Shows the confirm string in the highlight text colour.
     */
    val subtitleContent: @Composable RowScope.() -> Unit = { BookshelfSubtitleText.render(this) }

    private object BookshelfHeaderText {
        @Composable
        fun render(scope: RowScope) = with(scope) {
            Text(
                text = androidx.compose.ui.res.stringResource(StringRes.bookshelfDialogDismiss),
                color = colorResource(DimenIds.textSecondary),
                fontSize = 14.sp,
            )
        }
    }

    private object BookshelfSubtitleText {
        @Composable
        fun render(scope: RowScope) = with(scope) {
            Text(
                text = androidx.compose.ui.res.stringResource(StringRes.bookshelfDialogConfirm),
                color = colorResource(DimenIds.textHighlight),
                fontSize = 14.sp,
            )
        }
    }
}
