/*
 * Syncs each updated book's progress through shelfData, in list order.
 */
package life.tti.readerui.view

import co.pririno.model.Book

suspend fun uploadLocalLocatorFirstCoroutine(updated: List<Book>, fragment: BookshelfFragment) {
    updated.forEach { book ->
        fragment.shelfData.syncProgress(book)
    }
}
