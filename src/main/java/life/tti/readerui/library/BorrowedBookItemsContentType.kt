/*
 * Gives a row's content type by applying the given function to its item.
 */
package life.tti.readerui.library

internal class BorrowedBookItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
