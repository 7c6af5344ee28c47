/*
 * Serializable payload carrying a book id, check-in type, start time and day count.
 */
package co.pririno.model

import java.io.Serializable

class AdjustPlanPost : Serializable {
    companion object {
        const val Reserved = 1
        const val AutoFill = 2
    }
    var checkinType: Int = 0
    var bookId: Int = 0
    var startFrom: Long = 0
    var toDay: Int = 0
}
