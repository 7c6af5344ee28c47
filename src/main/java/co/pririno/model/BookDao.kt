package co.pririno.model

interface BookDao {
    suspend fun insertBatch(books: ArrayList<Book?>?, category: String?, folder: String?, flags: Long): Array<Long?>?

    suspend fun insertBooks(books: List<Book?>?, category: String?, folder: String?): Array<Long?>?

    suspend fun insertAll(books: List<Book?>?): Array<Long?>?

    fun insertReturnId(book: Book?): Long

    suspend fun insertBook(book: Book?): Long

    fun getAllBooks(): List<Book?>?

    fun listRecent(): List<Book?>?

    fun listAllIds(): List<Int?>?

    fun findBookById(bookId: Int): Book?

    suspend fun findCover(key: String?): String?

    fun queryByCategory(category: String?): List<Book?>?

    fun queryBooks(category: String?, folder: String?): List<Book?>?

    suspend fun countBooks(category: String?): Int

    suspend fun findByKey(libraryId: String?, bookDate: Long?): Book?

    fun findBook(filePath: String?): Book?

    suspend fun saveBookState(filePath: String?,
                              libraryType: String?,
                              status: String?,
                              bookOrderId: Long): Int

    suspend fun saveReadTime(lr: String?, bookId: Int, ms: String?,
                             bookDate: Long): Int

    suspend fun saveProgress(id: String?, bookId: Int, pr: String?,
                             cr: Long): Int

    suspend fun saveChapterProgress(bookId: Int, localPath: String,
                                    fileName: String, progress: Long): Int

    suspend fun updateBookStatus(bookId: Int, description: String?,
                                 privateDescription: String?): Int

    suspend fun updateCover(bookId: Int, coverPath: String?,
                            filePath: String?, colorHint: String?): Int

    suspend fun updateChapter(bookId: Int, localPath: String?,
                              location: String?): Int

    fun deleteById(bookId: Int)

    suspend fun removeBookmark(bookId: Int, bookId2: String): Int

    fun updateBook(book: Book?)

    fun markFinished(bookId: Int)

    suspend fun updateState(key: String?, state: Int): Int

    fun setState(key: String?, state: Int)

    fun updateLastRead(bookId: Long, lastReadEpoch: Long)

    fun updatePublisher(bookId: Int, publisherId: Int,
                        publisherName: String)

    suspend fun deleteBooks(books: ArrayList<Book?>?,
                            libraryId: String?): Array<Int?>?

    suspend fun loadBookInfo(libraryId: String?): String?

    fun updatePublisherInfo(book: BookInfo) {
        if (book.publisherId != null && book.publisherName != null) {
            updatePublisher(book.bookId,
                    book.publisherId!!, book.publisherName!!)
        }
    }
}
