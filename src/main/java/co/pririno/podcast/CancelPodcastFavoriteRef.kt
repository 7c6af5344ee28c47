/*
 * Wraps an ApiService receiver as a suspend function value; invoking it passes the post to
 * cancelPodcastFavorite on that receiver and returns its FavCancelResult.
 */
package co.pririno.podcast

import co.pririno.model.ApiService
import co.pririno.model.FavCancelResult
import co.pririno.model.PodcastPost
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.ByteTransforms

/** Bound function reference to [ApiService.cancelPodcastFavorite]. */
internal class CancelPodcastFavoriteRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    2,
    receiver,
    ApiService::class.java,
    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
    0,
), suspend (PodcastPost) -> FavCancelResult {
    override suspend fun invoke(p1: PodcastPost): FavCancelResult {
        // A null or non-ApiService receiver fails this cast when the reference is called, not when
        // it is constructed.
        return (receiver as ApiService).cancelPodcastFavorite(p1)
    }
}
