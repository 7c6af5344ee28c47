/*
 * Serializable request pairing a bookId with a libraryId, both defaulting to zero.
 */
package co.pririno.model

import java.io.Serializable

/**
 * 用于预约书籍
 */
class LibraryBookReservePost : Serializable {
    var bookId = 0L
    var libraryId = 0L
}
