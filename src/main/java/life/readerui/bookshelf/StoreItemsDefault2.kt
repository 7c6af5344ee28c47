/*
 * Maps a list index to its entry's key; an index outside the list throws.
 */
package life.readerui.bookshelf

class StoreItemsDefault2(
    private val key: ((BookshelfEntry) -> Any),
    private val items: List<BookshelfEntry>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
