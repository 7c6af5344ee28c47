package life.readerui.bookshelf

internal suspend fun BookshelfViewModel.enqueuePersonalBooksTask(
    request: BookshelfViewModel.BookGroup,
) {
    processPersonalBooksRequest(request)
}
