/*
 * Collects the guide controller's state flow and passes each emitted state to a collector that
 * sets the overlay's visibility.
 */
package life.readerui.bookshelf

import androidx.compose.ui.platform.ComposeView

internal class GuideOverlayBlock(
    private val fragment: BookshelfComposeFragment,
    private val overlay: ComposeView
) {

    suspend operator fun invoke() {
        fragment.guideController.getState()
            .collect(GuideOverlayVisibilityCollector(overlay))
    }
}
