/*
 * Discovery blog entry with display text, covers, link, counts and ordering fields; publisherId
 * defaults to -1, the others to zero or empty.
 */
package co.pririno.model

import java.io.Serializable

class DiscoverBlogItem : Serializable {
    val blogTitle: String = ""
    val blogAbstract: String = ""
    val author: String = ""
    val publisherId = -1
    val blogCover: String = ""
    var blogId: Int = 0
    var toUrl: String = ""

    val categoryId: Int = 0
    val blogCoverApp: String = ""
    var likeCount: Int = 0
    val readCount: Int = 0
    val isDeleted: Int = 0
    val recommendedOrder: Int = 0
    val createAt: Long = 0
}
