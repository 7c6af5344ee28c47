package co.pririno.model

import kotlinx.coroutines.flow.Flow

abstract class BookSyncRepository {

    abstract suspend fun fetchBook(identifier: String)
    abstract suspend fun removeBook(identifier: String)

    abstract fun observeContentById(bookId: Int, position: Int, user: String): Flow<*>
    abstract fun observeContentByIdentifier(identifier: String, position: Int, user: String): Flow<*>
    abstract fun observeStatusById(bookId: Int, position: Int, user: String): Flow<*>
    abstract fun observeStatusByIdentifier(identifier: String, position: Int, user: String): Flow<*>
    abstract fun observeResourceById(bookId: Int, resourceHref: String, user: String): Flow<*>
    abstract fun observeResourceByIdentifier(identifier: String, resourceHref: String, user: String): Flow<*>

    fun observeBookData(book: Book, position: Int, user: String): Flow<*> {
        return if (book.bookId < 0) {
            observeContentByIdentifier(book.identifier, position, user)
        } else {
            observeContentById(book.bookId, position, user)
        }
    }

    fun observeBookStatus(book: Book, position: Int, user: String): Flow<*> {
        return if (book.bookId < 0) {
            observeStatusByIdentifier(book.identifier, position, user)
        } else {
            observeStatusById(book.bookId, position, user)
        }
    }

    fun observeBookResource(book: Book, resourceHref: String, user: String): Flow<*> {
        return if (book.bookId < 0) {
            observeResourceByIdentifier(book.identifier, resourceHref, user)
        } else {
            observeResourceById(book.bookId, resourceHref, user)
        }
    }

    abstract suspend fun deleteLocalBook(book: Book)

    abstract suspend fun deleteBook(identifier: String)

    abstract suspend fun pushBooks(bookList: Collection<Book>)

    abstract suspend fun sendBookByEmail(email: String, bookId: Int, localFileName: String, progression: String, validDate: Long)

    suspend fun sendBook(item: Book) {
        val now = System.currentTimeMillis()
        if (item.bookId > 0 && item.email.isNotEmpty()) {
            sendBookByEmail(item.email, item.bookId, item.localFileName, item.progression, now)
        } else {
            saveProgressLocal(item.localFileName, item.progression, now)
        }
    }

    abstract suspend fun saveProgressLocal(localFileName: String, progression: String, validDate: Long)

    abstract suspend fun loadAllBooks()

    abstract suspend fun updateStatus(identifier: String, enhancedAudio: Int)

    abstract suspend fun updateProgress(identifier: String, progression: Int)

    abstract suspend fun uploadBook(identifier: String)

    abstract suspend fun fetchUserData(identifier: String)

    abstract suspend fun fetchHighlights(identifier: String)

    abstract suspend fun saveUserDataWarning(item: UserDataWarn)

    suspend fun syncHighlight(item: HighlightSync) {
        uploadBook(item.id.toString())
    }

    abstract suspend fun uploadHighlight(item: HighlightSync)

    abstract suspend fun deleteHighlight(item: HighlightSync)
}
