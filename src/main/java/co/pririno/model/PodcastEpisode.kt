/*
 * Mutable, serializable holder for one episode's fields, each defaulting to zero, an empty string
 * or an empty list; the flags isPublished, isCompleted and isDeleted are Int rather than Boolean.
 */
package co.pririno.model

import java.io.Serializable

open class PodcastEpisode : Serializable {
    var episodeId = 0
    var podcastId = 0
    var topicId = 0
    var title: String = ""
    var description: String = ""
    var episodeNumber = 0
    var durationSeconds = 0
    var isPublished = 0
    var isCompleted = 0
    var audioFileUrl: String = ""
    var coverImageUrl: String = ""
    var coverImageUrl2: String = ""
    var publicationDate: String = ""
    var createdAt: String = ""
    var isDeleted = 0
    var listenCount = 0
    var likeCount = 0
    var episodeCount = 0
    var durationFormatted: String = ""
    var orders: List<Any> = listOf()
}
