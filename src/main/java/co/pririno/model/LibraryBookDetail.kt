/*
 * Extends LibraryBookBase with per-user reserve, borrow and purchase flags; borrow and reservation
 * ids are null when absent.
 */
package co.pririno.model

import java.io.Serializable

class LibraryBookDetail : LibraryBookBase(), Serializable {
    var isUserReserved = false
    var isUserBorrowed = false
    var isUserPurchased = false
    var libBorrowId: Long? = null
    var libReservationId: Long? = null
    var loanDays = 0 // 借閱天數
    var totalWaitingCount = 0
    var avgStar = ""    //平均星星
    var starCount = 5
}
