/*
 * Draws a guide panel with a centred title, a message, and a right-aligned row of two buttons
 * whose labels come from BookshelfComposables2. The caller owns the MutableState that controls
 * whether the panel is shown. Both buttons set that state to false, and only the second button
 * also calls enterSelectionMode on the model. Writing the state makes Compose recompose whatever
 * reads it, which is how the panel disappears.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.StringRes

internal class BookshelfGuideContent(
    private val visible: MutableState<Boolean>,
    private val model: BookshelfViewModel,
) {
    @androidx.compose.runtime.Composable
    fun render() {
        // The bottom padding is 5dp instead of 24dp, so the button row sits close to the panel's
        // lower edge.
        Column(
            Modifier
                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = androidx.compose.ui.res.stringResource(StringRes.bookshelfDialogTitle),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(DimenIds.textPrimary),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // The 12dp gap between title and message is smaller than the 18dp gap before the
            // buttons.
            Spacer(Modifier.height(12.dp))
            Text(
                text = androidx.compose.ui.res.stringResource(StringRes.bookshelfDialogMessage),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(DimenIds.textSecondary),
                fontSize = 14.sp,
            )
            Spacer(Modifier.height(18.dp))
            // Arrangement.End pushes both buttons to the right, with dismiss first and confirm
            // second.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label is the dismiss text from headerContent, in the secondary colour.
                androidx.compose.material3.Button(
                    onClick = { hideGuide(visible) },
                    content = BookshelfComposables2.headerContent,
                )
                // The label is the confirm text from subtitleContent, in the highlight colour.
                androidx.compose.material3.Button(
                    onClick = { dismissAndRun(model, visible) },
                    content = BookshelfComposables2.subtitleContent,
                )
            }
        }
    }

    /**
     * Only hides the panel and does not touch the model.
     */
    private fun hideGuide(visible: MutableState<Boolean>) {
        visible.value = false
    }

    /**
     * Both steps run in the same click handler, so hiding the panel and requesting selection mode
     * happen together.
     */
    private fun dismissAndRun(model: BookshelfViewModel, visible: MutableState<Boolean>) {
        visible.value = false
        model.enterSelectionMode()
    }
}
