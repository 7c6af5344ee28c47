/*
 * Serializable holder of one episode id, which is 0 until set.
 */
package co.pririno.model

import java.io.Serializable

class EpisodePost : Serializable {
    var episodeId: Int = 0
}
