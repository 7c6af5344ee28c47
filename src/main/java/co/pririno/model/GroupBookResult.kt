/*
 * RestResult carrying a nested Result with email and groupNameTime, which default to empty and
 * zero.
 */
package co.pririno.model

import java.io.Serializable

class GroupBookResult : RestResult(), Serializable {
    class Result: Serializable {
        var email: String  = ""
        var groupNameTime: Long  = 0L
    }
    val result: Result = Result()
}
