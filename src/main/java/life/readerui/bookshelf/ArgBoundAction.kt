/*
 * Binds one entry to a selection callback as a no-argument action.
 */
package life.readerui.bookshelf

internal class ArgBoundAction(
    private val onSelect: (BookshelfEntry2) -> Unit,
    private val item: BookshelfEntry2,
) : Function0<Unit> {
    override fun invoke(): Unit = onSelect(item)
}
