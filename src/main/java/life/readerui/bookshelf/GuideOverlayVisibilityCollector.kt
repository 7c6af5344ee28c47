/*
 * Maps each guide state to the overlay's visibility: HIDDEN sets GONE, so the overlay takes no
 * layout space, and any other step makes it visible.
 */
package life.readerui.bookshelf

import android.view.View
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.flow.FlowCollector

internal class GuideOverlayVisibilityCollector(
    private val overlay: ComposeView
) : FlowCollector<BookshelfGuideState> {
    override suspend fun emit(value: BookshelfGuideState) {
        overlay.visibility = if (value.step == BookshelfGuideStep.HIDDEN) View.GONE else View.VISIBLE
    }
}
