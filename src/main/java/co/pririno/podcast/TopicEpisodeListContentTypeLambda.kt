/*
 * Gives every list index a null content type after indexing items.
 */
package co.pririno.podcast

class TopicEpisodeListContentTypeLambda(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
