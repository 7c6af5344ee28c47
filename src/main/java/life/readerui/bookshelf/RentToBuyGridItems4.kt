package life.readerui.bookshelf

/** Maps a grid index to the content type of the subscription at that position. */
internal class RentToBuyGridItems4(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
