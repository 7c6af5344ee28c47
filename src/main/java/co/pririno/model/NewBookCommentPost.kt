/*
 * Open book comment payload: ids, nickname, sex, title, content and star.
 */
package co.pririno.model

import java.io.Serializable

open class NewBookCommentPost : Serializable {
    var bookId: Int = 0;
    var parentId: Int = 0;
    var sex: Int = 0;
    var nickName: String = "";//评论者昵称
    var title: String = "";//标题
    var content: String = "";//内容
    var star: String = ""
}
