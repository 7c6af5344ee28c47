/*
 * Key function that returns null for whatever item it is given.
 */
package life.tti.readerui.library

object LibraryBooksListItemsKeyDefault : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
