/*
 * Binds one episode to a callback, giving a no-argument handler that passes that episode on each
 * call.
 */
package co.pririno.podcast

import co.pririno.model.PodcastEpisode

class EpisodeClickAction(
    private val onEpisode: (PodcastEpisode) -> Unit,
    private val episode: PodcastEpisode,
) : () -> Unit {
    override fun invoke() = dispatchEpisode()

    private fun dispatchEpisode() { onEpisode(episode) }
}
