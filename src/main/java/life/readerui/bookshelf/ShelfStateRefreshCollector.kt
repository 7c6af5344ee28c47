/*
 * Refetches borrowed books for the selected library when the flow emits 1; any other value, or no
 * selected library, does nothing.
 */
package life.readerui.bookshelf

import kotlinx.coroutines.flow.FlowCollector

internal class ShelfStateRefreshCollector(
    private val fragment: BookshelfComposeFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value == 1) {
            BookshelfComposeFragment.viewModelOf(fragment).selectedLibrary.value?.libraryId?.let { fragment.fetchBorrowedBooks(it) }
        }
    }
}
