/*
 * Borrow response extending RestResult; its result string stays empty until set.
 */
package co.pririno.model

import java.io.Serializable

class LibraryBookBorrowResult : RestResult(), Serializable {
    var result = ""
}
