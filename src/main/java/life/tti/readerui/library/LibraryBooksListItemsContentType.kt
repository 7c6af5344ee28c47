/*
 * Turns an index into a content type by applying the supplied function to that index's item.
 */
package life.tti.readerui.library

class LibraryBooksListItemsContentType(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
