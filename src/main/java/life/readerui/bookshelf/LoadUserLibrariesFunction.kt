/*
 * Passes a paged request straight to the API's getLibraryMe call and returns its result unchanged,
 * with no error handling of its own.
 */
package life.readerui.bookshelf

import co.pririno.model.ApiService
import co.pririno.model.LibraryResult
import co.pririno.model.PagedPost

internal class LoadUserLibrariesFunction(
    private val api: ApiService
) {

    suspend operator fun invoke(post: PagedPost): LibraryResult {
        return api.getLibraryMe(post)
    }
}
