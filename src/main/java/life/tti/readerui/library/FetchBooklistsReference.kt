/*
 * Turns the booklist fetch on an ApiService into a suspend function value that takes a
 * LibraryBooklistPost and returns the fetch result.
 */
package life.tti.readerui.library

import co.pririno.model.ApiService
import co.pririno.model.LibraryBooklistPost
import co.pririno.model.LibraryBooklistsResult
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.StringCipher

// Bound reference to ApiService.listLibraryBooklists on the given receiver.
internal class FetchBooklistsReference(receiver: Any) :
    FunctionReferenceImpl(2, receiver, ApiService::class.java, functionName(), nameForTokens(), 0),
    suspend (LibraryBooklistPost) -> LibraryBooklistsResult {
    /**
     * The receiver must be an ApiService, or the cast throws ClassCastException on the first call
     * rather than when the object is built.
     */
    override suspend fun invoke(p1: LibraryBooklistPost): LibraryBooklistsResult =
        (receiver as ApiService).listLibraryBooklists(p1)

    private companion object {
        fun functionName(): String =
            StringCipher.transform(byteArrayOf(), byteArrayOf())

        fun nameForTokens(): String =
            StringCipher.transform(byteArrayOf(), byteArrayOf())
    }
}
