package life.readerui.bookshelf

/** Maps a grid index to the key of the book group at that position. */
internal class RentToBuyGridItems7(
    private val key: (ShelfGroup) -> Any,
    private val items: List<ShelfGroup>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
