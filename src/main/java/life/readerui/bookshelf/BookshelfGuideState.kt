package life.readerui.bookshelf

import D.h_2

data class BookshelfGuideState(
    val step: BookshelfGuideStep = BookshelfGuideStep.HIDDEN,
    val anchor: h_2? = null,
)
