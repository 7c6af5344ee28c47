/*
 * Serializable request body that carries one book id, set through the constructor.
 */
package co.pririno.model

import java.io.Serializable

class SingleBookPost (
    var bookId: Int
)
    : Serializable
