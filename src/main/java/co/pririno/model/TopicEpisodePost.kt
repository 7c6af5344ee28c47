/*
 * Serializable request fields for topic episodes: ordering, page, topic id, sort order.
 */
package co.pririno.model

import java.io.Serializable

import life.readerui.ByteTransforms

class TopicEpisodePost : Serializable {
  var orderBy = 0
  var page = 0
  var topicId = 0
  var sortOrder: String = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
}
