/*
 * RestResult with a val result: a nested Result holding email, ids and readTime.
 */
package co.pririno.model

import java.io.Serializable

class LibraryProgressionResult : RestResult(), Serializable {
    val result = Result()

    class Result : Serializable {
        var email = ""
        var libBookId = 0L
        var libraryId = 0L
        var readTime = 0L
    }
}
