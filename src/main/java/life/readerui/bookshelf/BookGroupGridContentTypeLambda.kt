package life.readerui.bookshelf

/**
 * Maps a group grid index to the content type of the item at that index.
 */
class BookGroupGridContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
