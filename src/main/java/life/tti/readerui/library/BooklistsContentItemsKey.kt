/*
 * Turns an index into a key by applying the supplied function to that index's item.
 */
package life.tti.readerui.library

class BooklistsContentItemsKey(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(items.get(index))
    }
}
