package co.pririno.podcast

import co.pririno.model.PodcastTopic

/**
 * Click action for a topic: passes the captured topic to the callback.
 */
internal class TopicClickAction(
    private val callback: (PodcastTopic) -> Unit,
    private val topic: PodcastTopic,
) : () -> Unit {
    override fun invoke() {
        callback(topic)
    }
}
