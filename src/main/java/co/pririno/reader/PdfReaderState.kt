/*
 * Carries what the PDF reader fragment needs to open a publication. It adds a Pdfium preferences
 * manager and navigator factory to the book, publication and start locator held by ReaderSession.
 */
package co.pririno.reader

import co.pririno.model.Book
import co.pririno.reader.preferences.PreferencesManager
import org.readium.adapter.pdfium.navigator.PdfiumPreferences
import org.readium.adapter.pdfium.navigator.PdfiumSettings
import org.readium.r2.navigator.pdf.PdfNavigatorFactory
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/**
 * PdfReaderFragment reads the locator, the current preference value and the navigatorFactory from
 * this state when it builds its fragment factory.
 */
class PdfReaderState(
    book: Book,
    publication: Publication,
    locator: Locator?,
    val preferencesManager: PreferencesManager<PdfiumPreferences>,
    val navigatorFactory: PdfNavigatorFactory<PdfiumSettings, PdfiumPreferences, *>,
): ReaderSession(book, publication, locator) {

}
