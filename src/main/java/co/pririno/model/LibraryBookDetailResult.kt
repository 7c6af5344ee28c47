/*
 * RestResult carrying one LibraryBookDetail, which stays null until assigned.
 */
package co.pririno.model

import java.io.Serializable

class LibraryBookDetailResult : RestResult(), Serializable {
    var result: LibraryBookDetail? = null
}
