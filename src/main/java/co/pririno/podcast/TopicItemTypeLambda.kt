/*
 * Supplies content types for topic rows, returning null for every index.
 */
package co.pririno.podcast

import co.pririno.model.PodcastTopic

class TopicItemTypeLambda(
    private val items: List<PodcastTopic>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].run { null } // all same type
}
