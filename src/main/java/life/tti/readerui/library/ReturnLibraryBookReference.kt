/*
 * Turns the ApiService passed as receiver into a suspend function value that takes a
 * ReturnBookPost and returns a RestResult, with arity 2 for the post plus the continuation.
 */
package life.tti.readerui.library

import co.pririno.model.ApiService
import co.pririno.model.RestResult
import co.pririno.model.ReturnBookPost
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.ByteTransforms

// Bound function reference to ApiService.returnLibraryBook
internal class ReturnLibraryBookReference(receiver: Any?) :
    FunctionReferenceImpl(
        2,
        receiver,
        ApiService::class.java,
        ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
        ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 0),
    suspend (ReturnBookPost) -> RestResult {
    override suspend operator fun invoke(post: ReturnBookPost): RestResult {
        // The post is forwarded unchanged. A null or wrongly typed receiver makes this cast throw
        // on each call.
        return (receiver as ApiService).returnLibraryBook(post)
    }
}
