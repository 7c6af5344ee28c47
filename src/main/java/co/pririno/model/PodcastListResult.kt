/*
 * Paged result wrapper whose result is a list of episodes, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class PodcastListResult : MutiplePageResult(), Serializable {
    var result: List<PodcastEpisode> = listOf()
}
