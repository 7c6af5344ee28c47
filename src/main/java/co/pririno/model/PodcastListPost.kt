/*
 * Paged list request that adds sort fields and a page number, starting at 0, to the inherited
 * podcast id.
 */
package co.pririno.model

import java.io.Serializable

import life.readerui.ByteTransforms

class PodcastListPost : PodcastPost(), Serializable {
    var orderBy = 0
    // default sort order, kept encoded
    var sortOrder: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    var page = 0
}
