/*
 * Sealed base pairing a book with its publication and an optional locator; getBook can be
 * overridden by subclasses.
 */
package co.pririno.reader

import co.pririno.model.Book
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

sealed class ReaderSession(private val book: Book, override val publication: Publication, val locator: Locator?) :
    PublicationProvider() {

    open fun getBook(): Book {
        return book
    }
}
