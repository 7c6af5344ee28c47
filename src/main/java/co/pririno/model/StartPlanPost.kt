/*
 * Request body carrying a book id as a String, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class StartPlanPost : Serializable {
    var bookId: String = ""
}
