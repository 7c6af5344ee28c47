/*
 * Response that carries one podcast album, which is null until it is filled.
 */
package co.pririno.model

import java.io.Serializable

class PodcastDetailResult : RestResult(), Serializable {
    var result: PodcastAlbum? = null
}
