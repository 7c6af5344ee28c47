/*
 * Declares the storage operations for Book records, most of them scoped by a user email together
 * with a book, borrow or library id. Some members are suspend functions for coroutine callers,
 * while the rest return their results directly to the calling thread. The only member with a body,
 * updatePublisherInfo(BookInfo), turns a BookInfo into a call on the id-based overload.
 */
package co.pririno.model

interface BookDao {
    suspend fun insertBook(book: Book): Long

    suspend fun insertAll(books: List<Book>)

    fun updateBook(book: Book)

    suspend fun updateGroupName(email: String, bookId: Int, groupName: String, groupNameTime: Long): Int

    suspend fun removeBookmark(bookId: Int, email: String): Book?

    suspend fun updatePublisher(bookId: Int, email: String, size: String): Int

    suspend fun saveReadTime(email: String, bookId: Int, progression: String, lastRead: Long): Int

    suspend fun updateCover(bookId: Int, email: String, oldFileName: String, newFileName: String): Int

    suspend fun loadChapterCount(email: String, borrowId: Int): Book?

    fun deleteById(bookId: Int)

    fun markReadLocationStatus(libraryId: Long, libBookId: Long)

    fun getAllBooks(): List<Book>

    fun markFinished(bookId: Int)

    suspend fun findByKey(email: String, libraryId: Long?): List<Book>

    suspend fun updateChapter(borrowId: Int, email: String, chapterId: String): Int

    fun queryBooks(email: String, keyword: String): List<Book>

    fun listRecent(): List<Book>

    fun updatePublisherInfo(bookId: Int, publisherId: Int, publisherName: String)

    suspend fun loadBookInfo(email: String): List<Book>

    suspend fun loadRentToBuyBooks(email: String): List<Book>

    fun findBook(uri: String): Book?

    suspend fun insertBatch(files: ArrayList<String>, email: String, groupName: String, createTime: Long)

    fun insertReturnId(book: Book): Long

    fun saveBookInfo(bookInfo: BookInfo)

    fun listAllIds(): List<Book>

    fun updateStatus(email: String, bookId: Int)

    suspend fun findCover(localFileName: String)

    fun findBookById(bookId: Int): Book?

    fun queryByCategory(email: String): List<Book>

    suspend fun replaceBooks(imgPaths: List<String>, email: String, paths: String)

    suspend fun saveChapterProgress(bookId: Int, progression: String, email: String, lastRead: Long)

    suspend fun deleteBooks(files: ArrayList<String>, email: String)

    suspend fun saveBookState(oldName: String, newName: String, email: String, createTime: Long)

    /**
     * Forwards only when both publisherId and publisherName are non-null; if either is missing
     * nothing is written, so a partial BookInfo leaves the stored publisher untouched.
     */
    fun updatePublisherInfo(book: BookInfo) {
        if (book.publisherId != null && book.publisherName != null) {
            // The properties are read again with !! because the compiler does not smart-cast them
            // after the null check.
            updatePublisherInfo(book.bookId,
                    book.publisherId!!, book.publisherName!!)
        }
    }
}
