/*
 * Paged result type whose result field lists the returned BookItems.
 */
package co.pririno.model

import java.io.Serializable

class BooksResult: MutiplePageResult(), Serializable {
    var result:List<BookItem> = listOf()
}
