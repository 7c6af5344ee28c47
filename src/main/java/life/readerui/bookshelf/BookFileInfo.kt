package life.readerui.bookshelf

/**
 * One book file for [BookshelfDownloadManager] to fetch.
 *
 * [id] is the book id, [fileName] the absolute path the file is written to, [status] the shelf
 * source type, [size] the loan (borrow) id, [pages] the rent id, [note] the library key and
 * [localPath] the address the file is downloaded from. [item] describes the book for its shelf row.
 */
data class BookFileInfo(
    val id: Int,
    val fileName: String,
    val status: String,
    val size: Long? = null,
    val pages: Int? = null,
    val note: String? = null,
    val localPath: String,
    val item: Item,
) {
    /** The book as the shelf row written after the download shows it. */
    data class Item(
        val bookId: Int,
        val title: String,
        val author: String,
        val ebookFormat: String,
        val borrowId: Int? = null,
        val libraryKey: String? = null,
        val libraryId: Long? = null,
        val rentId: Int = 0,
        val dueAt: String? = null,
        val version: String? = null,
        val coverUrl: String = "",
        val previewBookId: Int = 0,
    )
}
