package life.tti.readerui.activity

import co.pririno.model.Book
import life.readerui.bookshelf.DownloadRecord
import life.readerui.y_2

/**
 * UI state for individual book item actions
 */
data class BookActionState(
    val book: Book? = null,
    val bookId: String = y_2.a(byteArrayOf(), byteArrayOf()),
    val isDownloaded: Boolean = false,
    val isFavorite: Boolean = false,
    val actionState: MyBookActionState = MyBookActionState.DOWNLOAD,
    val downloadState: DownloadRecord? = null,
    val isSelected: Boolean = false
)
