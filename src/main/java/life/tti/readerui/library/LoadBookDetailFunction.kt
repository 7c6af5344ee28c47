/*
 * Adapts ApiService.getLibraryBookDetail into a suspend function value, so callers can take a
 * plain function type.
 */
package life.tti.readerui.library

import co.pririno.model.ApiService
import co.pririno.model.LibraryBookDetailPost
import co.pririno.model.LibraryBookDetailResult

private class LoadBookDetailFunction(
    private val receiver: ApiService
) : suspend (LibraryBookDetailPost) -> LibraryBookDetailResult {
    /**
     * Forwards the post unchanged and returns the service's result.
     */
    override suspend fun invoke(post: LibraryBookDetailPost): LibraryBookDetailResult {
        return receiver.getLibraryBookDetail(post)
    }
}
