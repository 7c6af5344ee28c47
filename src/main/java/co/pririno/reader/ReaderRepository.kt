/*
 * Opens a Book file through Readium and keeps the resulting session in a map keyed by the book's
 * localFileName. openBook retrieves the asset, opens the publication, picks EPUB or PDF setup,
 * then replaces any earlier session for that file. save and removeBook take the session out and
 * close its publication, and save also writes the book's row. The map has no locking of its own.
 */
package co.pririno.reader

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import co.pririno.model.Book
import co.pririno.model.BookDao
import co.pririno.reader.preferences.PreferencesManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.readium.adapter.pdfium.navigator.PdfiumEngineProvider
import org.readium.adapter.pdfium.navigator.PdfiumPreferences
import org.readium.r2.navigator.epub.EpubNavigatorFactory
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.epub.EpubPreferencesSerializer
import org.readium.r2.navigator.pdf.PdfNavigatorFactory
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.mediatype.MediaType
import org.json.JSONObject

/**
 * Opens books into reader sessions (publication, preferences and navigator factory), kept by the
 * book's local file name until the reader is done with them, and saves the books' rows.
 */
class ReaderRepository(
    private val application: Application,
    private val readium: Readium,
    private val bookDao: BookDao,
    private val email: String,
    private val preferencesDataStore: DataStore<Preferences>
) {
    /**
     * Holds one session per localFileName. Every removal here closes the publication, so no closed
     * publication stays in the map.
     */
    private val sessions = mutableMapOf<String, ReaderSession>()

    /**
     * All four lookups read the same map. Null means openBook has not succeeded for that file, or
     * save or removeBook has already taken the session out.
     */
    fun find(name: String): ReaderSession? = sessions[name]

    fun getOpenedBook(name: String): ReaderSession? = sessions[name]

    fun publicationProvider(name: String): PublicationProvider? = sessions[name]

    fun findPublicationProvider(name: String): PublicationProvider? = sessions[name]

    /**
     * A failure at any step leaves the earlier session for this file untouched.
     */
    suspend fun openBook(book: Book): Try<Unit, OpenPublicationError> {
        val file = File(book.fullPath(application))
        val asset = readium.assetRetriever.retrieve(file).getOrNull()
            ?: return Try.failure(OpenPublicationError.GenericOpenError(
                org.readium.r2.shared.util.DebugError("Cannot read ${file.path}")))
        // allowUserInteraction lets content protection ask for input, such as an LCP passphrase.
        val publication = when (val opened = readium.publicationOpener.open(asset, allowUserInteraction = true)) {
            is Try.Success -> opened.value
            is Try.Failure -> return Try.failure(OpenPublicationError.FormatOpenError(opened.value))
        }
        val session = when {
            publication.conformsTo(Publication.Profile.EPUB) -> openEpub(book, publication)
            // A publication counts as PDF only with at least one reading-order item, all of them
            // PDF; all() alone would accept an empty list.
            publication.readingOrder.isNotEmpty() && publication.readingOrder.all { it.mediaType == MediaType.PDF } ->
                openPdf(book, publication)
            else -> {
                // The publication was opened but gets no session, so it is closed here.
                publication.close()
                return Try.failure(OpenPublicationError.FormatOpenError(
                    org.readium.r2.shared.util.DebugError("Unsupported publication")))
            }
        }
        // Replacing a session closes the earlier publication, so two opens of the same file leave
        // one publication open.
        sessions.remove(book.localFileName)?.publication?.close()
        sessions[book.localFileName] = session
        return Try.success(Unit)
    }

    /** Same as [openBook]. */
    suspend fun saveBook(book: Book): Try<Unit, OpenPublicationError> = openBook(book)

    private suspend fun openEpub(book: Book, publication: Publication): ReaderSession {
        val serializer = EpubPreferencesSerializer()
        // The reader starts with the stored EPUB theme, and the same manager goes into the session
        // for later edits.
        val preferencesManager = PreferencesManager.create(
            preferencesDataStore, EpubPreferences::class.java, EpubPreferences(),
            serializer::serialize, serializer::deserialize
        )
        val navigatorFactory = EpubNavigatorFactory(publication)
        return EpubReaderFragment2(
            book, publication, book.locator, preferencesManager.preferences.value.theme,
            preferencesManager, navigatorFactory
        )
    }

    private suspend fun openPdf(book: Book, publication: Publication): ReaderSession {
        val preferencesManager = PreferencesManager.create(
            preferencesDataStore, PdfiumPreferences::class.java, PdfiumPreferences(),
            { p -> JSONObject().apply { p.scroll?.let { put("scroll", it) } }.toString() },
            { s -> PdfiumPreferences(JSONObject(s).let { if (it.has("scroll")) it.getBoolean("scroll") else null }) }
        )
        val navigatorFactory = PdfNavigatorFactory(publication, PdfiumEngineProvider())
        return PdfReaderState(book, publication, book.locator, preferencesManager, navigatorFactory)
    }

    /**
     * Saves the book's row (its reading position) and closes its session. A book not on the shelf
     * (a preview not added, addedTime < 0) gets no row.
     */
    fun save(book: Book) {
        // The session is closed even when the book gets no row.
        sessions.remove(book.localFileName)?.publication?.close()
        if (book.addedTime < 0) return
        // A missing email is filled in on the Book itself. The insert runs on the IO dispatcher
        // after save has returned.
        if (book.email.isEmpty()) book.email = email
        MainScope().launch {
            withContext(Dispatchers.IO) { bookDao.insertBook(book) }
        }
    }

    /** Closes the book's session. */
    fun removeBook(book: Book) {
        sessions.remove(book.localFileName)?.publication?.close()
    }
}
