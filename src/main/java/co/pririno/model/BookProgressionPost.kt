/*
 * Serializable pair of a book id and its read location string.
 */
package co.pririno.model

import java.io.Serializable

class BookProgressionPost:Serializable{
    var bookId:Int = 0
    var readLocation = ""
}
