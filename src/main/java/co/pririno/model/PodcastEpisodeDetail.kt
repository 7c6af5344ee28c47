/*
 * Adds the title of the episode's podcast to the inherited episode fields.
 */
package co.pririno.model

class PodcastEpisodeDetail : PodcastEpisode() {
    var podcastTitle: String = ""
}
