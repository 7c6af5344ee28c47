/*
 * Subclass of RestResult whose result holds the liked podcast episode, null until set.
 */
package co.pririno.model

import java.io.Serializable

class EpisodeLikeResult : RestResult(), Serializable {
    var result: PodcastEpisode? = null
}
