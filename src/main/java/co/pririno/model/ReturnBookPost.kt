/*
 * Serializable request model carrying the borrow id of the book being returned.
 */
package co.pririno.model

import java.io.Serializable

class ReturnBookPost : Serializable{
    var libBorrowId = 0
}
