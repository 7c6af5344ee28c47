/*
 * Serializable open base for library books: identifiers, copy counts, price and descriptive text,
 * all defaulting to zero or empty.
 */
package co.pririno.model

import java.io.Serializable

open class LibraryBookBase : Serializable {
    var bookId = 0L
    var availableCopies = 0
    var totalCopies = 0
    var bookPrice = 0.0
    var bookTitle = ""
    var bookAuthor = ""
    var bookDescription = ""
    var bookCoverUrl = ""
    var bookPublisher = ""
    var bookIsbn = ""
    var libraryId = 0L
    var libBookId = 0L
}
