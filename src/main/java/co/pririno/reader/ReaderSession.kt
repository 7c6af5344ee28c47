package co.pririno.reader

import co.pririno.model.Book
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

sealed class ReaderSession(private val book: Book, private val publication: Publication, private val locator: Locator) :
    PublicationProvider() {
    /**
     * Returns the publication fixed when the session was created.
     */
    override fun getPublication(): Publication {
        return publication
    }

    open fun getBook(): Book {
        return book
    }

    fun getLocator(): Locator {
        return locator
    }
}
