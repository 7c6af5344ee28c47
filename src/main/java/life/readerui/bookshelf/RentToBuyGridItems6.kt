package life.readerui.bookshelf

/** Default content type for book group grid items: none. */
object RentToBuyGridItems6 : (Any) -> Void? {
    override fun invoke(address: Any): Void? = null
}
