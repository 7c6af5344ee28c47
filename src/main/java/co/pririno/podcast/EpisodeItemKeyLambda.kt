package co.pririno.podcast

import co.pririno.model.PodcastEpisode

/** Key provider for episode rows: hands each index and its item to [key]. */
class EpisodeItemKeyLambda(
    private val key: (Int, PodcastEpisode) -> Any,
    private val items: List<PodcastEpisode>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
