/*
 * Holder for one topic of a podcast; createdAt here is a Long, whereas PodcastEpisode keeps
 * createdAt as a String.
 */
package co.pririno.model

import java.io.Serializable

class PodcastTopic : Serializable {
    var createdAt: Long = 0
    var displayOrder = 0
    var episodeCount = 0
    var podcastId = 0
    var topicId = 0
    var title: String = ""
    var description: String = ""
    var orders: List<Any> = listOf()
}
