/*
 * Wraps an ApiService receiver as a suspend function from EpisodePost to EpisodeLikeResult, so a
 * like request can be passed around as a plain function value.
 */
package co.pririno.podcast

import co.pririno.model.ApiService
import co.pririno.model.EpisodeLikeResult
import co.pririno.model.EpisodePost
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.StringCipher

/**
 * Bound reference to [ApiService.likePodcastEpisode].
 */
private class LikePodcastEpisodeFunction(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, ApiService::class.java, StringCipher.decrypt(byteArrayOf(), byteArrayOf()), StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 0),
    suspend (EpisodePost) -> EpisodeLikeResult {
    /**
     * The receiver is cast on every call, so a non-ApiService receiver fails here, not at
     * construction.
     */
    override suspend fun invoke(post: EpisodePost): EpisodeLikeResult =
        (receiver as ApiService).likePodcastEpisode(post)
}
