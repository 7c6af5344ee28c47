/*
 * Maps a list index to its entry's content type; index 2 gives contentType(items[2]).
 */
package life.readerui.bookshelf

class StoreItemsDefault3(
    private val contentType: ((BookshelfEntry) -> Any),
    private val items: List<BookshelfEntry>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = contentType(items[index])
}
