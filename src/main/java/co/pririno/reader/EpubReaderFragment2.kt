package co.pririno.reader

import co.pririno.model.Book
import co.pririno.reader.preferences.PreferencesManager
import org.readium.r2.navigator.epub.EpubNavigatorFactory
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/**
 * The fourth ReaderSession argument is always null for this session type.
 */
class EpubReaderFragment2(book: Book, publication: Publication, locator: Locator?, theme: Theme?, preferencesManager: PreferencesManager, navigatorFactory: EpubNavigatorFactory):
    ReaderSession(book, publication, locator, null)
{
    /**
     * The theme stays mutable so it can change after construction, while the other two
     * dependencies are fixed.
     */
    var theme: Theme? = theme
    val preferencesManager: PreferencesManager = preferencesManager
    val navigatorFactory: EpubNavigatorFactory = navigatorFactory
}
