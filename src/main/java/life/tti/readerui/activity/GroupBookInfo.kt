/*
 * Mutable record of a reader's email, book id, read location, group name and their times;
 * Serializable.
 */
package life.tti.readerui.activity

import java.io.Serializable

class GroupBookInfo(
        var email: String = "",
        var bookId: Int = 0,
        var readLocation: String? = "",
        var groupName: String? = "",
        var readTime: Long? = 0,
        var groupNameTime: Long? = 0
) : Serializable
