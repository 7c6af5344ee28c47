/*
 * Suspend wrapper that forwards a shelf group request directly to processPersonalBooksRequest.
 */
package life.readerui.bookshelf

internal suspend fun BookshelfViewModel.enqueuePersonalBooksTask(
    request: ShelfGroup,
) {
    processPersonalBooksRequest(request)
}
