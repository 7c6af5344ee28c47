/*
 * Response holding a PlanInfo with email, book id, hasBuy flag and two Long times, all zero or
 * empty by default.
 */
package co.pririno.model

import java.io.Serializable

class StartPlanResult : RestResult(), Serializable {
    var result: PlanInfo = PlanInfo()

    class PlanInfo : Serializable {
        var email: String = ""
        // The book id is an Int here, while StartPlanPost sends it as a String.
        var bookId: Int = 0
        var startFrom: Long = 0
        var updateTime: Long = 0
        var hasBuy: Int = 0
    }
}
