/*
 * Suspend extension that only delegates to the view model's refreshSelection call.
 */
package life.readerui.bookshelf

internal suspend fun BookshelfViewModel.batchDownloadSelectedBooksRefresh() {
    refreshSelection()
}
