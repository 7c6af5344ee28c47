/*
 * Paged result wrapper whose result is a list of topics, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class PodcastTopicResult : MutiplePageResult(), Serializable {
    var result: List<PodcastTopic> = listOf()
}
