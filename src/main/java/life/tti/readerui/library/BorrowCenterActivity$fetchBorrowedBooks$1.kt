/*
 * Wraps ApiService.listMyLoans as a two-argument function value bound to the ApiService passed in
 * tmp0. This lets the loan request be passed wherever a Function2 of BorrowPost and continuation
 * is expected.
 */
package life.tti.readerui.library

import co.pririno.model.BorrowPost
import co.pririno.model.BorrowedBooksResult
import co.pririno.model.ApiService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.StringDecoder

internal class BorrowCenterActivityFetchBorrowedBooks1(
    tmp0: Any?,
) : FunctionReferenceImpl(
    2,
    tmp0,
    ApiService::class.java,
    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
    0
), Function2<BorrowPost, Continuation<BorrowedBooksResult>, Any?> {
    override fun invoke(p0: BorrowPost, p1: Continuation<BorrowedBooksResult>): Any? {
        // The bound receiver must be an ApiService or this cast throws. The returned value is
        // either the loan result or the coroutine-suspended marker.
        val api = receiver as ApiService
        // Runs the suspend call on the caller's continuation
        return suspend { api.listMyLoans(p0) }.startCoroutineUninterceptedOrReturn(p1)
    }
}
