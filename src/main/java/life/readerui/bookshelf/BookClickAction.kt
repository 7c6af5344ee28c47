/*
 * Binds one shelf entry to the click callback, so invoking it runs onBookClick(entry).
 */
package life.readerui.bookshelf

internal class BookClickAction(
    private val onBookClick: (BookshelfEntry) -> Unit,
    private val entry: BookshelfEntry,
) : Function0<Unit> {
    override fun invoke(): Unit = onBookClick(entry)
}
