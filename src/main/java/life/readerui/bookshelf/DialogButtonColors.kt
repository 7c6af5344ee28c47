/*
 * Supplies two fixed pieces of UI as composable lambdas from one shared instance: the confirm
 * label, which needs a RowScope and so is placed as button content, and the centred empty-list
 * row, which needs a LazyItemScope and so is emitted as a lazy list item.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString
import life.readerui.StringRes

/** The fixed pieces of the group selector: the confirm button's label and the row shown when there is no group. */
class DialogButtonColors private constructor() {

    /**
     * Each call returns a new lambda, and the string resource is read only when that lambda is
     * composed, not when this method runs.
     */
    fun bottomButtonLabel(): @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringRes.commonConfirm), fontSize = 15.sp)
    }

    fun emptyGroupsItem(): @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(ResIdsString.emptyText),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            color = colorResource(DimenIds.textSecondary),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }

    companion object {
        /**
         * The private constructor makes this the only instance that can exist.
         */
        val instance = DialogButtonColors()
    }
}
