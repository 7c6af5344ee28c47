/*
 * Library details: loan defaults, borrowing limit, status, key and categories, with empty or zero
 * defaults.
 */
package co.pririno.model

import java.io.Serializable

class MyLibraryResult : Serializable {

    var defaultLoanDays: Int = 0
    var libraryId: Long = 0L
    var maxBorrowBooks: Int = 0
    var status: Int = 0
    var name: String = ""
    var description: String = ""
    var key: String = ""
    var createdAt: String = ""
    var categories: List<LibraryCategory> = emptyList()
}
