/*
 * Gives a row's key by applying the given key function to its item.
 */
package life.tti.readerui.library

internal class ReturnedBookItemsKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
