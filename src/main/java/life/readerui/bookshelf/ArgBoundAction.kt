package life.readerui.bookshelf

internal class ArgBoundAction(
    private val onSelect: (SearchResultItem) -> Unit,
    private val item: SearchResultItem,
) : Function0<Unit> {
    override fun invoke(): Unit = onSelect(item)
}
