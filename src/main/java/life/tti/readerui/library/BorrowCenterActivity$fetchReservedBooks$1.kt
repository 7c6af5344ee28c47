/*
 * Wraps ApiService.listMyReservations as a two-argument function value bound to the ApiService
 * passed in tmp0. This lets the reservation request be passed wherever a Function2 of
 * ReserveBookPost and continuation is expected.
 */
package life.tti.readerui.library

import co.pririno.model.ApiService
import co.pririno.model.ReserveBookPost
import co.pririno.model.ReservedBooksResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.StringDecoder

internal class BorrowCenterActivityFetchReservedBooks1(
    tmp0: Any?,
) : FunctionReferenceImpl(
    2,
    tmp0,
    ApiService::class.java,
    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
    0
), Function2<ReserveBookPost, Continuation<ReservedBooksResult>, Any?> {
    override fun invoke(p0: ReserveBookPost, p1: Continuation<ReservedBooksResult>): Any? {
        // The bound receiver must be an ApiService or this cast throws. The returned value is
        // either the reservation result or the coroutine-suspended marker.
        val api = receiver as ApiService
        // Runs the suspend call on the caller's continuation
        return suspend { api.listMyReservations(p0) }.startCoroutineUninterceptedOrReturn(p1)
    }
}
