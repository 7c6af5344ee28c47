/*
 * Wraps an ApiService as a two-argument function value whose invoke forwards a BorrowPost and a
 * Continuation to that service's listMyLoans.
 */
package life.tti.readerui.bookshelf

import co.pririno.model.ApiService
import co.pririno.model.BorrowPost
import co.pririno.model.BorrowedBooksResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.StringCipher

/**
 * Bound callable reference to [ApiService.listMyLoans], usable wherever a
 * two-argument function is expected.
 */
internal class BorrowedLoansReference(
    receiver: ApiService
) : FunctionReferenceImpl(
    2,
    receiver,
    ApiService::class.java,
    StringCipher.decode(byteArrayOf(), byteArrayOf()),
    StringCipher.decode(byteArrayOf(), byteArrayOf()),
    0
), (BorrowPost, Continuation<BorrowedBooksResult>) -> Any {
    /**
     * FunctionReferenceImpl stores the constructor's receiver, which is cast back to ApiService on
     * every call.
     */
    override fun invoke(p1: BorrowPost, p2: Continuation<BorrowedBooksResult>): Any =
        (receiver as ApiService).listMyLoans(p1, p2)
}
