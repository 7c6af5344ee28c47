/*
 * Wraps the API service's library-book listing as a suspend function from a request post to its
 * result.
 */
package life.tti.readerui.library

import co.pririno.model.ApiService
import co.pririno.model.LibraryBooksResult
import co.pririno.model.LibraryPost

class LibraryBooksLoader(private val receiver: ApiService) : suspend (LibraryPost) -> LibraryBooksResult {
    override suspend fun invoke(post: LibraryPost): LibraryBooksResult {
        return receiver.listLibraryBooks(post)
    }
}
