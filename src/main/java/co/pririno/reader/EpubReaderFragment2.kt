/*
 * Extends a reader session for a book, publication and optional starting locator with
 * EPUB-specific pieces: a theme, the EPUB preferences manager and the navigator factory, each
 * stored as given.
 */
package co.pririno.reader

import co.pririno.model.Book
import co.pririno.reader.preferences.PreferencesManager
import org.readium.r2.navigator.epub.EpubNavigatorFactory
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

class EpubReaderFragment2(book: Book, publication: Publication, locator: Locator?, theme: Theme?, preferencesManager: PreferencesManager<EpubPreferences>, navigatorFactory: EpubNavigatorFactory):
    ReaderSession(book, publication, locator)
{
    /**
     * Only theme is a var, so it can be replaced after construction, and it may be null.
     */
    var theme: Theme? = theme
    val preferencesManager: PreferencesManager<EpubPreferences> = preferencesManager
    val navigatorFactory: EpubNavigatorFactory = navigatorFactory
}
