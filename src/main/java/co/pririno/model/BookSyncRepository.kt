/*
 * Defines a repository contract for fetching, removing, uploading and observing books and
 * highlights, with a few concrete helpers built on the abstract members. The observe helpers pick
 * between an id-keyed and an identifier-keyed abstract query, so subclasses must implement both
 * variants of each. sendBook chooses between an email-addressed send and a local progress save,
 * stamping either with the current wall-clock time in milliseconds.
 */
package co.pririno.model

import kotlinx.coroutines.flow.Flow

abstract class BookSyncRepository {

    abstract suspend fun fetchBook(email: String): List<@JvmSuppressWildcards Book>
    abstract suspend fun removeBook(isbn: String): Book?

    abstract fun observeContentById(bookId: Int, type: Int, email: String): Flow<Int>
    abstract fun observeContentByIdentifier(identifier: String, type: Int, email: String): Flow<Int>
    abstract fun observeStatusById(bookId: Int, type: Int, email: String): Flow<List<HighlightSync>>
    abstract fun observeStatusByIdentifier(identifier: String, type: Int, email: String): Flow<List<HighlightSync>>
    abstract fun observeResourceById(bookId: Int, resourceHref: String, email: String): Flow<List<HighlightSync>>
    abstract fun observeResourceByIdentifier(identifier: String, resourceHref: String, email: String): Flow<List<HighlightSync>>

    fun observeBookData(book: Book, position: Int, user: String): Flow<Int> {
        // A negative bookId routes to the identifier query, while zero and positive ids use the id
        // query; for example bookId -1 queries by book.identifier, but bookId 0 calls
        // observeContentById(0, ...).
        return if (book.bookId < 0) {
            observeContentByIdentifier(book.identifier, position, user)
        } else {
            observeContentById(book.bookId, position, user)
        }
    }

    fun observeBookStatus(book: Book, position: Int, user: String): Flow<List<HighlightSync>> {
        return if (book.bookId < 0) {
            observeStatusByIdentifier(book.identifier, position, user)
        } else {
            observeStatusById(book.bookId, position, user)
        }
    }

    fun observeBookResource(book: Book, resourceHref: String, user: String): Flow<List<HighlightSync>> {
        return if (book.bookId < 0) {
            observeResourceByIdentifier(book.identifier, resourceHref, user)
        } else {
            observeResourceById(book.bookId, resourceHref, user)
        }
    }

    abstract suspend fun deleteLocalBook(book: Book): Long

    abstract suspend fun deleteBook(email: String): List<@JvmSuppressWildcards Book>

    abstract suspend fun pushBooks(ids: Collection<String>)

    abstract suspend fun sendBookByEmail(email: String, bookId: Int, placeHref: String, progressionJson: String, timestamp: Long)

    suspend fun sendBook(item: Book) {
        val now = System.currentTimeMillis()
        // Needs a strictly positive bookId and a non-empty email; unlike the observe helpers,
        // which treat 0 as an id, bookId 0 or an empty email takes the saveProgressLocal path.
        if (item.bookId > 0 && item.email.isNotEmpty()) {
            // localFileName is passed as the placeHref argument.
            sendBookByEmail(item.email, item.bookId, item.localFileName, item.progression, now)
        } else {
            saveProgressLocal(item.localFileName, item.progression, now)
        }
    }

    abstract suspend fun saveProgressLocal(localFileName: String, progressionJson: String, timestamp: Long)

    abstract suspend fun loadAllBooks(): Int?

    abstract suspend fun updateStatus(email: String, bookId: Int): Book?

    abstract suspend fun updateProgress(uuid: String, color: Int)

    abstract suspend fun uploadBook(id: String)

    abstract suspend fun fetchUserData(email: String): Boolean

    abstract suspend fun fetchHighlights(id: String): HighlightSync?

    abstract suspend fun saveUserDataWarning(item: UserDataWarn): Long

    /**
     * Only the highlight's id, converted to a string, reaches uploadBook; uploadHighlight is not
     * called here.
     */
    suspend fun syncHighlight(item: HighlightSync) {
        uploadBook(item.id.toString())
    }

    abstract suspend fun uploadHighlight(item: HighlightSync)

    abstract suspend fun deleteHighlight(item: HighlightSync): Long
}
