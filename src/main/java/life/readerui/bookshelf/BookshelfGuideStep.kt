/*
 * Lists the steps the guide overlay switches on; HIDDEN draws nothing.
 */
package life.readerui.bookshelf

/** The steps of the first-run shelf guide; HIDDEN when no coach mark shows. */
enum class BookshelfGuideStep {
    HIDDEN,
    BOOKS_ON_SHELF,
    LONG_PRESS_MANAGE
}
