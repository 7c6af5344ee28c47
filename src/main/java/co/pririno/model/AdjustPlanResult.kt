/*
 * Wraps a nested serializable Result, created up front, holding plan fields plus an email and a
 * BitSet named finished.
 */
package co.pririno.model

import java.io.Serializable
import java.util.BitSet

class AdjustPlanResult : RestResult(), Serializable {
    class Result : Serializable {
        var bookId: Int = 0
        var checkinType: Int = 0
        var startFrom: Long = 0
        var toDay: Int = 0
        var email: String = ""
        var finished: BitSet = BitSet()
    }

    var result: Result = Result()
}
