/*
 * Holds the state of one open book for the reader activity and its fragments. The session is
 * looked up once in ReaderApp's repository, so openBook must succeed before construction. The
 * publication and an EPUB or PDF preferences model come from that session. Book rows and marks are
 * written through PririnoDB on viewModelScope, and search results live here across configuration
 * changes.
 */
package co.pririno.reader

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import co.pririno.model.Book
import co.pririno.model.HighlightSync
import co.pririno.model.PririnoDB
import co.pririno.reader.preferences.UserPreferencesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.readium.adapter.pdfium.navigator.PdfiumPreferences
import org.readium.adapter.pdfium.navigator.PdfiumSettings
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.epub.EpubSettings
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/**
 * The state of one open book shared by the reader activity and its fragments: the book and its
 * session, the reader's settings, the book's marks (highlights, notes, bookmarks) and the results
 * of a search in the book.
 */
class ReaderViewModel(
    application: Application,
    args: VisualReaderContract.Arguments
) : AndroidViewModel(application) {

    val book: Book = args.book

    val email: String = args.user

    /**
     * Throws ClassCastException unless the Application is a ReaderApp.
     */
    private val readerApp = application as ReaderApp

    /**
     * Read once, so a session opened or closed later is not seen. Null when the repository holds
     * no session for this file.
     */
    val publicationProvider: ReaderSession? =
        readerApp.readerRepository.find(book.localFileName)

    /** The session the book was opened in (EpubReaderFragment2 or PdfReaderState). */
    val initData: ReaderSession? get() = publicationProvider

    /**
     * Requires a session; with none, !! throws.
     */
    val publication: Publication get() = publicationProvider!!.publication

    val publicationId: String get() = book.localFileName

    /**
     * Built by session type so the editor matches the navigator. Null for a missing session or any
     * other session type.
     */
    val userPreferences: UserPreferencesViewModel<*, *>? = when (val session = publicationProvider) {
        is EpubReaderFragment2 -> UserPreferencesViewModel<EpubSettings, EpubPreferences>(
            viewModelScope, session.preferencesManager, session.navigatorFactory::createPreferencesEditor
        )
        is PdfReaderState -> UserPreferencesViewModel<PdfiumSettings, PdfiumPreferences>(
            viewModelScope, session.preferencesManager, session.navigatorFactory::createPreferencesEditor
        )
        else -> null
    }

    val userPreferencesViewModel: UserPreferencesViewModel<*, *>? get() = userPreferences

    private val marks get() = PririnoDB.getInstance(getApplication()).devotionDao()

    private val bookDao get() = PririnoDB.getInstance(getApplication()).bookDao()

    /* Book */

    fun getCurrentBook(): Book = book

    fun getBookInfo(): Book = book

    /** Saves the book's row (reading position, copy count...) when it is on the shelf. */
    fun saveBook(book: Book) {
        // A book with negative addedTime is not on the shelf, so nothing is written.
        if (book.addedTime < 0) return
        viewModelScope.launch {
            withContext(Dispatchers.IO) { bookDao.insertBook(book) }
        }
    }

    fun updateBook(book: Book) = saveBook(book)

    /** Puts the book on the shelf. */
    fun addToShelf(book: Book) {
        // Unlike saveBook there is no addedTime check, and a missing email is filled in on the
        // Book itself.
        if (book.email.isEmpty()) book.email = email
        viewModelScope.launch {
            withContext(Dispatchers.IO) { bookDao.insertBook(book) }
        }
    }

    /* Marks */

    /** The marks in the resource [href] of this book. */
    fun observeAnnotations(href: String): Flow<List<HighlightSync>> =
        marks.observeBookResource(book, href, email)

    /** The marks of [type] (0 highlights and notes, 1 bookmarks) in this book. */
    fun marksOfType(type: Int): Flow<List<HighlightSync>> =
        marks.observeBookStatus(book, type, email)

    /** The number of marks of [type] in this book. */
    fun countFlow(type: Int): Flow<Int> =
        marks.observeBookData(book, type, email)

    fun saveAnnotation(highlight: HighlightSync) {
        // The change time is set on the caller's object before the coroutine starts.
        highlight.updateTime = System.currentTimeMillis()
        viewModelScope.launch { writeMark(highlight) }
    }

    fun updateHighlightColor(id: String, color: Int) {
        viewModelScope.launch { marks.updateProgress(id, color) }
    }

    /** Marks the highlight [id] deleted (the deletion is synced like any change). */
    fun deleteHighlight(id: String) {
        viewModelScope.launch {
            // An unknown id ends the coroutine with nothing changed.
            val highlight = marks.fetchHighlights(id) ?: return@launch
            markDeleted(highlight)
        }
    }

    fun removeHighlight(highlight: HighlightSync) {
        viewModelScope.launch { markDeleted(highlight) }
    }

    fun findHighlight(id: String, callback: (HighlightSync?) -> Unit) {
        viewModelScope.launch { callback(marks.fetchHighlights(id)) }
    }

    /** Deletes the bookmarks [ids] shown on the page (toggling the page's bookmark off). */
    fun setBookmarkIds(ids: Set<String>) {
        // Each id starts its own coroutine, so deletions finish in no fixed order. An empty set
        // does nothing.
        for (id in ids) deleteHighlight(id)
    }

    private suspend fun markDeleted(highlight: HighlightSync) {
        // This is a soft delete: the row stays, with deleted = 1 and a fresh updateTime.
        highlight.deleted = 1
        highlight.updateTime = System.currentTimeMillis()
        writeMark(highlight)
    }

    /** Inserts or replaces the mark's row. */
    private suspend fun writeMark(highlight: HighlightSync) {
        marks.deleteHighlight(highlight)
    }

    /* Email check of imported books */

    /** Whether [email] is the one the book was added with (a book added signed out has none). */
    fun checkEmail(email: String, callback: (Boolean) -> Unit) {
        // The callback runs at once on the calling thread. A book without an email accepts any
        // email.
        callback(book.email.isEmpty() || book.email == email)
    }

    fun saveEmail(email: String) {
        // The email is set even on an off-shelf book, but saveBook writes it only when the book is
        // on the shelf.
        book.email = email
        saveBook(book)
    }

    /* Search */

    val results: MutableList<Locator> = mutableListOf()

    /**
     * Index into results; select stores it without a range check.
     */
    var currentIndex: Int = 0

    fun isAtFirstResult(): Boolean = currentIndex <= 0

    /**
     * With no results both checks are true (0 >= -1). With three results, only index 2 or more
     * counts as last.
     */
    fun isAtLastResult(): Boolean = currentIndex >= results.size - 1

    fun select(index: Int) {
        currentIndex = index
    }

    companion object {
        /**
         * The factory ignores modelClass and always builds a ReaderViewModel, hence the unchecked
         * cast.
         */
        fun createFactory(application: ReaderApp, args: VisualReaderContract.Arguments): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ReaderViewModel(application, args) as T
            }
    }
}
