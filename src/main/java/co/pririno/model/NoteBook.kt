/*
 * Per-book note summary: count, last note time, title, author and cover URL.
 */
package co.pririno.model

import java.io.Serializable

class NoteBook : Serializable {
    var bookId: Int = 0
    var lastDateOfNote: Long = 0
    var noteCount: Int = 0
    var bookAuthor: String = ""
    var bookName: String = ""
    var coverURL: String = ""
}
