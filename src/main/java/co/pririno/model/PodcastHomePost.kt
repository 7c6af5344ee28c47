/*
 * Request holder with a single count field that is 2 unless the caller changes it.
 */
package co.pririno.model

import java.io.Serializable

class PodcastHomePost : Serializable {
    var episodeCount = 2
}
