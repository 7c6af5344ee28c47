package life.readerui.bookshelf

/**
 * Default content type for the group grid items: always null.
 */
object BookGroupGridNullContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
