/*
 * Serializable list of BorrowedBookResult entries, empty by default, extending MutiplePageResult.
 */
package co.pririno.model

import java.io.Serializable

class BorrowedBooksResult : MutiplePageResult(), Serializable {
    var result = listOf<BorrowedBookResult>()
}
