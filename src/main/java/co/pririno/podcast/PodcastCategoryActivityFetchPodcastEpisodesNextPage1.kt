/*
 * Suspending function object that passes its PodcastListPost straight to
 * ApiService.listPodcastEpisodes and returns that call's PodcastListResult without changing
 * request or response.
 */
package co.pririno.podcast

import co.pririno.model.ApiService
import co.pririno.model.PodcastListPost
import co.pririno.model.PodcastListResult

internal class PodcastCategoryActivityFetchPodcastEpisodesNextPage1(private val receiver: ApiService) :
    suspend (PodcastListPost) -> PodcastListResult {
    public override suspend operator fun invoke(post: PodcastListPost): PodcastListResult {
        return receiver.listPodcastEpisodes(post)
    }
}
