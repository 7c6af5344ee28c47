/*
 * Turns one ApiService instance into a suspend function object. Each CancelReservePost passed in
 * goes to cancelReservation, and the RestResult it returns is handed back unchanged.
 */
package life.tti.readerui.library

import co.pririno.model.ApiService
import co.pririno.model.CancelReservePost
import co.pririno.model.RestResult
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.StringCipher

// Bound function reference to ApiService.cancelReservation
internal class CancelReservationReference(
    receiver: ApiService
) : FunctionReferenceImpl(
    2,
    receiver,
    ApiService::class.java,
    StringCipher.transform(byteArrayOf(), byteArrayOf()),
    StringCipher.transform(byteArrayOf(), byteArrayOf()),
    0
), suspend (CancelReservePost) -> RestResult {

    /**
     * The stored receiver is untyped in FunctionReferenceImpl, so every call casts it back to
     * ApiService first.
     */
    override suspend fun invoke(
        p1: CancelReservePost
    ): RestResult = (receiver as ApiService).cancelReservation(p1)
}
