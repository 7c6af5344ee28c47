/*
 * Item function that ignores its argument and always returns null.
 */
package life.readerui.bookshelf

class StoreItemsDefault1 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
