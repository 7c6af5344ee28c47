/*
 * Wraps the API service as a suspending callable that fetches the detail result for one podcast
 * post.
 */
package co.pririno.podcast

import co.pririno.model.ApiService
import co.pririno.model.PodcastDetailResult
import co.pririno.model.PodcastPost

class PodcastDetailReference(private val receiver: ApiService) {
    suspend operator fun invoke(post: PodcastPost): PodcastDetailResult = receiver.getPodcastDetail(post)
}
