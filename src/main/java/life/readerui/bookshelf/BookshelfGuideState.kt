/*
 * Holds the guide's current step and an optional anchor rectangle, defaulting to hidden with no
 * anchor.
 */
package life.readerui.bookshelf

import androidx.compose.ui.geometry.Rect

data class BookshelfGuideState(
    val step: BookshelfGuideStep = BookshelfGuideStep.HIDDEN,
    val anchor: Rect? = null,
)
