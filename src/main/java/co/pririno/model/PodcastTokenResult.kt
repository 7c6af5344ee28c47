/*
 * Result wrapper that carries one PodcastToken and stays null until it is set.
 */
package co.pririno.model

import java.io.Serializable

class PodcastTokenResult : RestResult(), Serializable {
    var result: PodcastToken? = null
}
