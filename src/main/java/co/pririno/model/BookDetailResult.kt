/*
 * Result wrapper whose read-only result is a BookItem created at construction.
 */
package co.pririno.model

import java.io.Serializable

class BookDetailResult : RestResult(), Serializable {
    val result: BookItem = BookItem();
}
