package life.readerui.bookshelf

/**
 * One cell of a shelf tab: a named group of books, or (empty [title]) a single book. [key] is
 * unique within the tab; [updatedAt] orders groups, newest first.
 */
data class ShelfGroup(
    val key: String,
    val title: String,
    val books: List<BookshelfEntry2>,
    val flag: Boolean = false,
    val updatedAt: Long = 0L,
)
