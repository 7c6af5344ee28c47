/*
 * Serializable request model that adds a library id and a numeric status to PagedPost.
 */
package co.pririno.model

import java.io.Serializable

open class ReserveBookPost : PagedPost(), Serializable{
    var libraryId = 0L
    var status = 0
}
