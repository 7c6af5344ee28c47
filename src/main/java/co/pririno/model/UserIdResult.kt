/*
 * Response whose nested result exists from construction and carries one email.
 */
package co.pririno.model

import java.io.Serializable

class UserIdResult : RestResult(), Serializable {
    val result = Result()

    class Result : Serializable {
        var email: String = ""
    }
}
