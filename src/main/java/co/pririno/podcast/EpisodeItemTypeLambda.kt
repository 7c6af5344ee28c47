/*
 * Supplies content types for episode rows, returning null for every index.
 */
package co.pririno.podcast

import co.pririno.model.PodcastEpisode

class EpisodeItemTypeLambda(
    private val items: List<PodcastEpisode>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].run { null } // all same type
}
