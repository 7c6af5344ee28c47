/*
 * Extends FavResult with podcast details, display order, episode count and two cover image URLs;
 * numbers default to 0, strings to empty.
 */
package co.pririno.model

import java.io.Serializable

class FavMoreResult : FavResult(), Serializable {
    var displayOrder: Int = 0
    var episodeCount: Int = 0
    var publicationDate: Long = 0
    var podcastTitle = ""
    var podcastDescription = ""
    var podcastCoverImageUrl = ""
    var podcastCoverImageUrl2 = ""
    var authorName = ""
}
