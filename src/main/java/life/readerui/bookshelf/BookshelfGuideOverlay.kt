/*
 * Draws the first-run shelf guide in Compose as a dimmed layer over the whole screen. The step in
 * BookshelfGuideState chooses what shows: nothing when HIDDEN, a centered 312 dp card from
 * GuideDialogContent on BOOKS_ON_SHELF, and only the dim layer on LONG_PRESS_MANAGE, where any tap
 * calls onDismiss. The function only reads state.step; moving to another step is left to the
 * callbacks.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import co.pririno.reader.DimenIds

/**
 * The first-run shelf guide over the whole screen: on BOOKS_ON_SHELF a card offers to try
 * managing books ([onAction]) or to skip the guide ([onSkip]); on LONG_PRESS_MANAGE a tap
 * anywhere ends it ([onDismiss]).
 */
@Composable
fun BookshelfGuideOverlay(
    state: BookshelfGuideState,
    onDismiss: () -> Unit,
    onAction: () -> Unit,
    onSkip: () -> Unit,
) {
    // HIDDEN draws nothing, so the screen below gets its touches again.
    if (state.step == BookshelfGuideStep.HIDDEN) return
    // The clickable layer spans the screen, so no tap reaches the shelf while a step shows.
    // indication = null draws no ripple, and remember keeps one interaction source across
    // recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                // On BOOKS_ON_SHELF a tap on the dim area does nothing; only the card's actions
                // end that step.
                if (state.step == BookshelfGuideStep.LONG_PRESS_MANAGE) onDismiss()
            },
        contentAlignment = Alignment.Center,
    ) {
        if (state.step == BookshelfGuideStep.BOOKS_ON_SHELF) {
            // The card's color comes from DimenIds.dialogBackground, read as a color resource.
            Surface(
                modifier = Modifier.width(312.dp),
                shape = RoundedCornerShape(8.dp),
                color = colorResource(DimenIds.dialogBackground),
                tonalElevation = 6.dp,
            ) {
                // GuideDialogContent is given onSkip first and onAction second.
                GuideDialogContent(onSkip, onAction).renderContent()
            }
        }
    }
}
