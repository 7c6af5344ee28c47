/*
 * Wraps an ApiService as a suspend function object: calling it with a CancelReservePost forwards
 * to cancelReservation on the stored receiver and returns that RestResult unchanged.
 */
package life.tti.readerui.library

import life.readerui.StringCipher

internal class CancelReservationFunction(receiver: co.pririno.model.ApiService) : kotlin.jvm.internal.FunctionReferenceImpl(2, receiver, co.pririno.model.ApiService::class.java, StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()), 0), suspend (co.pririno.model.CancelReservePost) -> co.pririno.model.RestResult {
  override suspend operator fun invoke(p1: co.pririno.model.CancelReservePost): co.pririno.model.RestResult = (receiver as co.pririno.model.ApiService)
    .cancelReservation(p1)
}
