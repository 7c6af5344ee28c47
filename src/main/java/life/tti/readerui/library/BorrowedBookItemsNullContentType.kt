/*
 * Content-type function that returns null for every item, of any type.
 */
package life.tti.readerui.library

object BorrowedBookItemsNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
