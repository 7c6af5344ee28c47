/*
 * Result wrapper whose nested Result groups the latest episodes with the recommended albums;
 * result stays null until it is set.
 */
package co.pririno.model

import java.io.Serializable

class PodcastHomeResult : RestResult(), Serializable {
    var result: Result? = null

    class Result : Serializable {
        var latestEpisodes: List<PodcastEpisode> = listOf()
        var recommendedTopics: List<PodcastAlbum> = listOf()
    }
}
