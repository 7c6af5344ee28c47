/*
 * Result wrapper whose result is a topic's episode list, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class PodcastTopicEpisodeResult : RestResult(), Serializable {
    var result: List<PodcastEpisode> = listOf()
}
