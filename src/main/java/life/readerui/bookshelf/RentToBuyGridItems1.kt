package life.readerui.bookshelf

/** Default content type for subscription grid items: none. */
object RentToBuyGridItems1 : (Any) -> Void? {
    override fun invoke(address: Any): Void? = null
}
