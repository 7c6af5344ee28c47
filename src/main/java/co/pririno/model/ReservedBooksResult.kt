/*
 * Adds a list of ReservedBookResult entries to MutiplePageResult's fields; the list starts empty.
 */
package co.pririno.model

import java.io.Serializable

class ReservedBooksResult : MutiplePageResult(), Serializable {
    var result : List<ReservedBookResult> = listOf()
}
