/*
 * Each non-null snapshot triggers a borrowed-books fetch for that snapshot's library, and null
 * snapshots are ignored.
 */
package life.readerui.bookshelf

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentBookCollector(
    private val fragment: BookshelfComposeFragment
) : FlowCollector<BookGroupSnapshot?> {
    override suspend fun emit(value: BookGroupSnapshot?) {
        if (value != null) {
            fragment.fetchBorrowedBooks(value.libraryId)
        }
    }
}
