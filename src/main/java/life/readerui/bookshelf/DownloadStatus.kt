/*
 * Lists the five states a single book-file download can be in.
 */
package life.readerui.bookshelf

/** The state of one book-file download (BookshelfDownloadManager). */
enum class DownloadStatus {
    QUEUED,
    DOWNLOADING,
    COMPLETED,
    FAILED,
    CANCELLED
}
