/*
 * MutiplePageResult holding a LibraryBook list, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class LibraryBooksResult : MutiplePageResult(), Serializable {
    var result = listOf<LibraryBook>()
}
