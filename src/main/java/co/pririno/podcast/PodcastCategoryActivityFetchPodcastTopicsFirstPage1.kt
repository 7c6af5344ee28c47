/*
 * Adapts ApiService.listPodcastTopics into a suspending function object: each call forwards the
 * PodcastListPost unchanged and returns the service's PodcastTopicResult.
 */
package co.pririno.podcast

import co.pririno.model.ApiService
import co.pririno.model.PodcastListPost
import co.pririno.model.PodcastTopicResult

internal class PodcastCategoryActivityFetchPodcastTopicsFirstPage1(private val receiver: ApiService) :
    suspend (PodcastListPost) -> PodcastTopicResult {
    public override suspend operator fun invoke(post: PodcastListPost): PodcastTopicResult {
        return receiver.listPodcastTopics(post)
    }
}
