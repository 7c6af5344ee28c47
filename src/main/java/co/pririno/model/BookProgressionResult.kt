/*
 * RestResult subclass whose nested Result holds book id, read time, email.
 */
package co.pririno.model

import java.io.Serializable

class BookProgressionResult:RestResult(),Serializable{
    val result = Result()
    class Result:Serializable{
        var bookId = 0
        var readTime:Long = 0
        var email = ""
    }
}
