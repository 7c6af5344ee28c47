/*
 * Turns the ApiService passed as receiver into a suspend function value that takes a
 * LibraryBookReservePost and returns a RestResult. The arity 2 counts the post plus the
 * continuation that a suspend call carries.
 */
package life.tti.readerui.library

import co.pririno.model.ApiService
import co.pririno.model.LibraryBookReservePost
import co.pririno.model.RestResult
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.ByteTransforms

// Bound function reference to ApiService.reserveLibraryBook
internal class ReserveLibraryBookReference(receiver: Any?) :
    FunctionReferenceImpl(
        2,
        receiver,
        ApiService::class.java,
        ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
        ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 0),
    suspend (LibraryBookReservePost) -> RestResult {
    override suspend operator fun invoke(post: LibraryBookReservePost): RestResult {
        // The receiver is cast on every call, so a null or non-ApiService receiver fails here
        // rather than at construction.
        return (receiver as ApiService).reserveLibraryBook(post)
    }
}
