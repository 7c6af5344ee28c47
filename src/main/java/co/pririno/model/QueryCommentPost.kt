/*
 * Comment query request naming a book, a parent comment and a page.
 */
package co.pririno.model

import java.io.Serializable

class QueryCommentPost : Serializable {
    var bookId = 0
    var parentId = 0
    var page = 0
}
