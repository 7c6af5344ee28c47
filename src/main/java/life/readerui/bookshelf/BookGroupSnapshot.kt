package life.readerui.bookshelf

data class BookGroupSnapshot(
    val groupId: Long,
    val title: String,
    val groupKey: String,
    val subtitle: String?,
    val sortIndex: Int,
    val ownerName: String,
    val iconKey: String,
    val visibleCount: Int,
    val totalCount: Int,
    val books: List<Any?>,
)
