/*
 * Serializable holder for a token issued for one episode, along with its user, domain and lifetime
 * in minutes.
 */
package co.pririno.model

import java.io.Serializable

open class PodcastToken : Serializable {
    var token: String = ""
    var episodeId = 0
    var episodeTitle: String = ""
    var trackId: String = ""
    var user: String = ""
    var domain: String = ""
    var ttlMinutes = 0
}
