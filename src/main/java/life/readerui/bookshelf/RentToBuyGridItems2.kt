package life.readerui.bookshelf

/** Maps a grid index to the key of the subscription at that position. */
internal class RentToBuyGridItems2(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
