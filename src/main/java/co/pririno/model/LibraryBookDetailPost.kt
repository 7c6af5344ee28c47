/*
 * Request body naming a library book by its libBookId and libraryId.
 */
package co.pririno.model

import java.io.Serializable

class LibraryBookDetailPost : Serializable {
    var libBookId = 0L
    var libraryId = 0L
}
