package life.readerui.bookshelf

/** Maps a grid index to the content type of the book group at that position. */
internal class RentToBuyGridItems9(
    private val contentType: (ShelfGroup) -> Any?,
    private val items: List<ShelfGroup>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
