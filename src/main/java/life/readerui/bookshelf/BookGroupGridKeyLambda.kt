package life.readerui.bookshelf

/**
 * Maps a group grid index to the key of the item at that index.
 */
class BookGroupGridKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
