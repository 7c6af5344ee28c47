/*
 * Wraps ApiService.getPodcastHome as a suspend function value bound to a given receiver, so the
 * home-feed request can be passed wherever a (PodcastHomePost) -> PodcastHomeResult is expected.
 */
package co.pririno.podcast

import co.pririno.model.ApiService
import co.pririno.model.PodcastHomePost
import co.pririno.model.PodcastHomeResult
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.ByteTransforms

/** Function reference to the home-feed request, bound to the API receiver. */
internal class FetchHomeReference(receiver: Any) :
    FunctionReferenceImpl(
        2,
        receiver,
        ApiService::class.java,
        ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
        ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
        0
    ), suspend (PodcastHomePost) -> PodcastHomeResult {
    override suspend fun invoke(p1: PodcastHomePost): PodcastHomeResult {
        // The receiver is cast on each call, so any non-ApiService receiver fails here with
        // ClassCastException, not at construction.
        return (receiver as ApiService).getPodcastHome(p1)
    }
}
