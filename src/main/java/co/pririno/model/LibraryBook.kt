/*
 * Adds library name, category, page and loan-day fields to LibraryBookBase, all empty or zero by
 * default.
 */
package co.pririno.model

import java.io.Serializable

class LibraryBook : LibraryBookBase(), Serializable {
    var libraryName: String = ""
    var createdAt: String = ""
    var status: Int = 0
    var bookPages: String = ""
    var bookCategoryId: Int = 0
    var bookCategoryName: String = ""
    var loanDays: Int = 0
}
