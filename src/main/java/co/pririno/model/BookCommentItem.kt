/*
 * Extends the new-comment payload with counts, ownership, deletion flag, creation time and email.
 */
package co.pririno.model

class BookCommentItem : NewBookCommentPost() {
    var commentCount: Int = 0
    var isMine: Int? = null
    var dataId: Int = 0
    var createAt: Long = 0
    var likeCount: Int = 0
    var isDeleted: Int = 0
    var email: String = ""
}
