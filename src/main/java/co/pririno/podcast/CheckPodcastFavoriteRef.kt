/*
 * Turns an ApiService receiver into a suspend function value; each call forwards the post to
 * checkPodcastFavorite on that receiver and hands back the FavoriteResult.
 */
package co.pririno.podcast

import co.pririno.model.ApiService
import co.pririno.model.FavoriteResult
import co.pririno.model.PodcastPost
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.ByteTransforms

/** Bound function reference to [ApiService.checkPodcastFavorite]. */
internal class CheckPodcastFavoriteRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    2,
    receiver,
    ApiService::class.java,
    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
    0,
), suspend (PodcastPost) -> FavoriteResult {
    override suspend fun invoke(p1: PodcastPost): FavoriteResult {
        // The receiver is stored untyped and cast only here, so a wrong or null receiver surfaces
        // at call time.
        return (receiver as ApiService).checkPodcastFavorite(p1)
    }
}
