/*
 * Request tying a readLocation string to a libBookId and libraryId.
 */
package co.pririno.model

import java.io.Serializable

class LibraryProgressionPost : Serializable {
    var libBookId = 0L
    var libraryId = 0L
    var readLocation: String = ""
}
