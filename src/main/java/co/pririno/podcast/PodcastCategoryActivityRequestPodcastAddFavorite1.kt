/*
 * Adapts ApiService.addPodcastFavorite into a suspending function object: each call forwards the
 * PodcastPost unchanged and returns the resulting FavAddResult.
 */
package co.pririno.podcast

import co.pririno.model.ApiService
import co.pririno.model.FavAddResult
import co.pririno.model.PodcastPost

internal class PodcastCategoryActivityRequestPodcastAddFavorite1(private val receiver: ApiService) :
    suspend (PodcastPost) -> FavAddResult {
    public override suspend operator fun invoke(post: PodcastPost): FavAddResult {
        return receiver.addPodcastFavorite(post)
    }
}
