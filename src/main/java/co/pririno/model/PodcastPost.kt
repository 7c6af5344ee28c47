/*
 * Open request base holding only a podcast id, which PodcastListPost inherits.
 */
package co.pririno.model

import java.io.Serializable

open class PodcastPost : Serializable {
    var podcastId = 0
}
