/*
 * Result wrapper whose result holds one detailed episode and stays null until it is set.
 */
package co.pririno.model

import java.io.Serializable

class PodcastEpisodeDetailResult : RestResult(), Serializable {
    var result: PodcastEpisodeDetail? = null
}
