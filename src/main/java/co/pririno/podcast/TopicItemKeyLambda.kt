/*
 * Supplies lazy list keys for topic rows by passing each index and its item to key.
 */
package co.pririno.podcast

import co.pririno.model.PodcastTopic

class TopicItemKeyLambda(
    private val key: (Int, PodcastTopic) -> Any,
    private val items: List<PodcastTopic>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
