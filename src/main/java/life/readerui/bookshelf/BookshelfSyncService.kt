/*
 * Keeps the signed-in account's stored books in line with the server. Purchased books are fetched
 * page by page, merged with the matching local row and group-sync entry, written one page at a
 * time, and then compared against the ids that were stored. Borrowed books for one library are
 * matched by borrowId and written. Local rows the server no longer lists have their downloaded
 * file deleted when a context is given, and are then passed to updateBook. Both public sync
 * methods read the account from SessionState.email, run on the IO dispatcher, and catch exceptions
 * so that they return counts rather than throw. The API client and DAO are the only state shared
 * across calls, and each call rebuilds its own lookup maps from the database.
 */
package life.readerui.bookshelf

import android.content.Context
import android.util.Log
import co.pririno.model.ApiService
import co.pririno.model.ApiSupport
import co.pririno.model.Book
import co.pririno.model.BookDao
import co.pririno.model.BookInfoSecurity
import co.pririno.model.BookItem
import co.pririno.model.BookMapper
import co.pririno.model.BorrowedBookResult
import co.pririno.model.PririnoDB
import co.pririno.model.PagedPost
import co.pririno.model.SubscribeBooksPost
import life.readerui.StringCipher
import life.readerui.ReaderAppKt
import life.tti.common.model.SessionState
import life.tti.readerui.activity.GroupBookInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the API client and DAO used by every method here. No other mutable state is kept between
 * calls.
 */
class BookshelfSyncService(
    private val bookApi: ApiService,
    internal val bookDao: BookDao
) {
    /**
     * Tag passed to every Log call in this class, computed once per instance through StringCipher.
     */
    internal val logTag: String = StringCipher.transform(byteArrayOf(), byteArrayOf())

    companion object {
        // Builds a service from an app database and context, pairing the API client from
        // ApiSupport with the database's bookDao.
        fun create(db: PririnoDB, context: Context): BookshelfSyncService {
            val api = ApiSupport.createApiService(context)
            return BookshelfSyncService(api, db.bookDao())
        }
    }

    /**
     * Compares the account's local rows of one particular sourceType with the ids collected during
     * the purchased-books sync. Rows with a positive bookId that is not in serverBookIds are
     * logged, and their localFileName is passed to bookDao.findCover. A bookId that occurs in
     * several rows has its copies ranked, and every copy except the top one goes to
     * bookDao.updateBook. Any exception is logged and swallowed, so the caller's returned count
     * does not depend on this step.
     */
    private suspend fun removeStaleBooksInternal(email: String, serverBookIds: Set<Int>) {
        try {
            // An empty set means no page was stored, for example when the first page failed.
            // Returning here stops every local row from being treated as absent on the server.
            if (serverBookIds.isEmpty()) {
                return
            }

            Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + serverBookIds.size)

            val localBooks = bookDao.queryByCategory(email)
            // Only rows of this one sourceType that belong to this email and have a positive
            // bookId take part. Rows with bookId 0 or below are never compared or deduplicated.
            val onlineBooks = localBooks.filter { it.sourceType == StringCipher.transform(byteArrayOf(), byteArrayOf()) && it.email == email && it.bookId > 0 }
            // Example: local ids {3, 7, 9} against server ids {3, 9} leave only the row with id 7
            // in toRemove.
            val toRemove = onlineBooks.filter { !serverBookIds.contains(it.bookId) }

            if (toRemove.isNotEmpty()) {
                Log.i(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + toRemove.size + StringCipher.transform(byteArrayOf(), byteArrayOf()))
                for (book in toRemove) {
                    bookDao.findCover(book.localFileName)
                    Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.bookId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.name)
                }
            }

            // groupBy keeps every row for each id, so two rows sharing bookId 7 become one entry
            // holding a list of size 2.
            val duplicates = onlineBooks.groupBy { it.bookId }.filterValues { it.size > 1 }
            if (duplicates.isNotEmpty()) {
                Log.w(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + duplicates.size + StringCipher.transform(byteArrayOf(), byteArrayOf()))
                for ((bookId, books) in duplicates) {
                    // Prefer the copy with a local file, then the most recently read one
                    val sorted = books.sortedWith(
                        compareByDescending<Book> { it.localFileName.isNotEmpty() }
                            .thenByDescending { it.lastRead }
                            .thenByDescending { it.addedTime }
                    )

                    // Past the existing rule, a higher addedTime breaks remaining ties. For
                    // example, two downloaded copies with equal lastRead 50 and addedTime 10 and
                    // 20 rank the copy with 20 first.
                    val toKeep = sorted.first()
                    // Every row after the first, possibly more than one, is handed to updateBook
                    // below. toKeep itself is only logged.
                    val toMark = sorted.drop(1)

                    Log.i(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + bookId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + toKeep.localFileName)

                    for (book in toMark) {
                        bookDao.updateBook(book)
                        Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + bookId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.localFileName)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()), e)
        }
    }

    /**
     * Builds the Book row to store for one server BookItem. It starts from
     * BookMapper.fromBookItem, then carries over local-only fields from the row with the same
     * bookId and reading state from the matching group-sync entry. When a group entry exists it
     * decides group name, group time and lastRead. Without one, local values only fill gaps or win
     * when newer. fillSecurityFields runs after every merge step, on the final field values.
     */
    private fun buildMergedBook(bookItem: BookItem, allGroupBooks: List<GroupBookInfo>, email: String, localBooksMap: Map<Int, Book>): Book {
        val localBook = localBooksMap[bookItem.bookId]
        val newBook = BookMapper.fromBookItem(bookItem, email)
        // firstOrNull means only the first group entry with this bookId is used if the list
        // contains several.
        val groupInfo = allGroupBooks.firstOrNull { it.bookId == newBook.bookId }

        if (localBook != null) {
            val localPath = localBook.localFileName
            // The local download path is kept only when it is non-empty and does not start with
            // one specific prefix. Otherwise the mapper's value stays.
            if (localPath.isNotEmpty() && !localPath.startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf()))) {
                newBook.localFileName = localPath
            }
            // Size comes from the local row only when the server gave none, so a non-empty server
            // size always wins.
            if (newBook.size.isEmpty() && localBook.size.isNotEmpty()) {
                newBook.size = localBook.size
            }
            // addedTime always comes from the existing row, so re-syncing keeps the time the book
            // was first stored.
            newBook.addedTime = localBook.addedTime
        }

        if (groupInfo != null) {
            // Null group fields become an empty name and time 0, replacing whatever the mapper
            // set.
            val name = groupInfo.groupName ?: ""
            val nameTime = groupInfo.groupNameTime ?: 0L
            newBook.groupName = name
            newBook.groupNameTime = nameTime

            // A null or empty readLocation leaves the mapper's progression in place.
            groupInfo.readLocation?.let {
                if (it.isNotEmpty()) {
                    newBook.progression = it
                }
            }
            // lastRead takes the group readTime, or 0 when it is null, whatever the local value
            // is.
            newBook.lastRead = groupInfo.readTime ?: 0L
        } else {
            // Without a group entry, the local group name and its time are carried over only when
            // the local name is non-empty.
            if (localBook != null && localBook.groupName.isNotEmpty()) {
                newBook.groupName = localBook.groupName
                newBook.groupNameTime = localBook.groupNameTime
            }
            // Local progression is used only to fill an empty server progression.
            if (localBook != null && localBook.progression.isNotEmpty() && newBook.progression.isEmpty()) {
                newBook.progression = localBook.progression
            }
            // The later time wins. A local 500 against a mapped 300 keeps 500, while a local 200
            // against 300 keeps 300.
            if (localBook != null && localBook.lastRead > newBook.lastRead) {
                newBook.lastRead = localBook.lastRead
            }
        }

        BookInfoSecurity.fillSecurityFields(newBook)
        return newBook
    }

    /**
     * Fetches every page of the account's purchased books, stores each page as soon as it is
     * merged, and returns the number of rows written. onPageSynced, when given, is called after
     * each page's insertAll with that page's rows, inside the IO context.
     */
    suspend fun syncPurchasedBooks(
        onPageSynced: (suspend (List<Book>) -> Unit)? = null
    ): Int {
        return withContext(Dispatchers.IO) {
            try {
                Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()))

                val email = SessionState.email
                Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + (if (email.isEmpty()) StringCipher.transform(byteArrayOf(), byteArrayOf()) else StringCipher.transform(byteArrayOf(), byteArrayOf())))

                // With no signed-in email, 0 is returned before any network or database access.
                if (email.isEmpty()) {
                    Log.w(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    return@withContext 0
                }

                // Group-sync data is optional. If reading ReaderAppKt.ads.books throws, merging
                // continues with an empty list and no book receives group values.
                val allGroupBooks = try {
                    ReaderAppKt.ads.books
                } catch (e: Exception) {
                    Log.w(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()), e)
                    emptyList()
                }

                // Maps bookId to one local row of either of two source types. When several rows
                // share an id, the first one returned by queryByCategory is kept and later ones
                // are only logged. A failing query leaves the map empty, so every book is then
                // built from server data alone.
                val localBooksMap = mutableMapOf<Int, Book>()
                try {
                    val localBooks = bookDao.queryByCategory(email)
                    for (book in localBooks.filter { it.sourceType == StringCipher.transform(byteArrayOf(), byteArrayOf()) || it.sourceType == StringCipher.transform(byteArrayOf(), byteArrayOf()) }) {
                        if (!localBooksMap.containsKey(book.bookId)) {
                            localBooksMap[book.bookId] = book
                        } else {
                            Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.bookId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.localFileName + StringCipher.transform(byteArrayOf(), byteArrayOf()) + localBooksMap[book.bookId]?.localFileName)
                        }
                    }
                    Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + localBooksMap.size)
                } catch (e: Exception) {
                    Log.w(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()), e)
                }

                var totalSynced = 0
                val serverBookIds = mutableSetOf<Int>()

                // totalPage starts at 1 so the first page is always requested. Each successful
                // response replaces it; for example, a response with totalPage 3 makes the loop
                // run pages 1 to 3.
                var page = 1
                var totalPage = 1

                try {
                    while (page <= totalPage) {
                        val pagedPost = PagedPost()
                        pagedPost.page = page
                        pagedPost.email = email
                        val pagedResult = bookApi.listBooksPage(pagedPost)

                        // A failed page stops paging but keeps everything stored so far. The stale
                        // check then sees only the ids collected up to this point.
                        if (!pagedResult.success) {
                            Log.e(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + page + StringCipher.transform(byteArrayOf(), byteArrayOf()) + pagedResult.errorMessages.firstOrNull())
                            break
                        }

                        totalPage = pagedResult.totalPage
                        val bookItems = pagedResult.result

                        Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + page + StringCipher.transform(byteArrayOf(), byteArrayOf()) + bookItems.size + StringCipher.transform(byteArrayOf(), byteArrayOf()) + pagedResult.totalRecord + ")")

                        // A book that fails to merge is logged and dropped, so it is neither
                        // stored nor added to serverBookIds.
                        val booksToSave = bookItems.mapNotNull { bookItem ->
                            try {
                                buildMergedBook(bookItem, allGroupBooks, email, localBooksMap)
                            } catch (e: Exception) {
                                Log.e(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + bookItem.bookId, e)
                                null
                            }
                        }

                        // Ids enter serverBookIds only after insertAll returns, so they match rows
                        // actually written.
                        if (booksToSave.isNotEmpty()) {
                            bookDao.insertAll(booksToSave)
                            totalSynced += booksToSave.size
                            serverBookIds.addAll(booksToSave.map { it.bookId })
                            onPageSynced?.invoke(booksToSave)
                        }

                        page++
                    }
                } catch (e: Exception) {
                    // An exception from the API or DAO ends paging at the current page. Earlier
                    // pages stay stored, and the method still goes on to the stale check.
                    Log.e(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + page + StringCipher.transform(byteArrayOf(), byteArrayOf()), e)
                }

                // Runs even after a partial sync, using whatever ids were collected.
                removeStaleBooksInternal(email, serverBookIds)

                Log.i(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + totalSynced + StringCipher.transform(byteArrayOf(), byteArrayOf()))
                totalSynced
            } catch (e: Exception) {
                // Anything thrown outside the inner handlers yields 0, even if some pages were
                // already stored.
                Log.e(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()), e)
                0
            }
        }
    }

    /**
     * Collects the BookItems from every page of readRentedBooks for the given email, without
     * touching the database. Page 1 is always requested, and the loop stops once the incremented
     * page exceeds the latest totalPage. For example, totalPage 2 fetches pages 1 and 2, and
     * totalPage 0 still fetches page 1. An exception ends the loop and returns the items gathered
     * before it.
     */
    internal suspend fun fetchAllPagesForOrder(email: String): List<BookItem> {
        val allBooks = mutableListOf<BookItem>()
        var page = 1

        try {
            while (true) {
                val post = SubscribeBooksPost(email)
                post.page = page
                val readRentedBooksReponse = bookApi.readRentedBooks(post)
                val totalPage = readRentedBooksReponse.totalPage
                val books = readRentedBooksReponse.result

                allBooks.addAll(books)

                Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + email + StringCipher.transform(byteArrayOf(), byteArrayOf()) + page + "/" + totalPage + StringCipher.transform(byteArrayOf(), byteArrayOf()) + books.size + StringCipher.transform(byteArrayOf(), byteArrayOf()))

                if (++page > totalPage) {
                    break
                }
            }
        } catch (e: Exception) {
            Log.e(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + email + StringCipher.transform(byteArrayOf(), byteArrayOf()) + page + StringCipher.transform(byteArrayOf(), byteArrayOf()), e)
        }

        return allBooks
    }

    /**
     * Writes newer group-sync values into existing rows without rebuilding them. For each local
     * row that has a matching group entry, the group name is written when the entry's
     * groupNameTime is later than the row's. The read position is written when the entry's
     * readTime is later and its readLocation is non-empty.
     */
    private suspend fun updateSyncDataOnly(allGroupBooks: List<GroupBookInfo>, localBooksMap: Map<Int, Book>, email: String) {
        try {
            val groupInfoMap: Map<Int, GroupBookInfo> = allGroupBooks.associateBy { it.bookId }

            var updateCount = 0
            for ((bookId, localBook) in localBooksMap) {
                val groupBook = groupInfoMap[bookId] ?: continue

                val localTime = localBook.groupNameTime
                val serverLocalTime = groupBook.groupNameTime
                // The test is strictly greater: local 100 against server 150 updates, equal times
                // do not, and a null server time never does.
                val needUpdateGroup = serverLocalTime != null && serverLocalTime > localTime

                val localRead = localBook.lastRead
                val serverRead = groupBook.readTime
                val needUpdateRead = serverRead != null && serverRead > localRead

                // updateCount includes rows where only the read time was newer but nothing was
                // written because readLocation was empty.
                if (needUpdateGroup || needUpdateRead) {
                    if (needUpdateGroup) {
                        val groupName = groupBook.groupName ?: ""
                        // The !! cannot throw here, because needUpdateGroup is true only when
                        // groupNameTime is non-null.
                        val groupTime = groupBook.groupNameTime!!
                        bookDao.updateGroupName(email, bookId, groupName, groupTime)
                        Log.v(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + bookId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + groupBook.groupName)
                    }

                    if (needUpdateRead) {
                        val readLocation = groupBook.readLocation
                        if (!readLocation.isNullOrEmpty()) {
                            // The !! cannot throw here either, because needUpdateRead requires a
                            // non-null readTime.
                            val readTime = groupBook.readTime!!
                            bookDao.saveReadTime(email, bookId, readLocation, readTime)
                            Log.v(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + bookId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + groupBook.readTime)
                        }
                    }

                    updateCount++
                }
            }

            if (updateCount > 0) {
                Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + updateCount + StringCipher.transform(byteArrayOf(), byteArrayOf()))
            }
        } catch (e: Exception) {
            Log.e(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()), e)
        }
    }

    /**
     * Makes the stored rows for one library match the given borrowed list, keyed by borrowId.
     * Every server entry is mapped and inserted, keeping a local download path and size where
     * allowed. Rows the server no longer lists get their file deleted when a context is given, and
     * are then passed to updateBook. Finally, borrowId duplicates in the re-read rows are ranked
     * and all but one passed to updateBook. It returns CellPosition built from four counts, or all
     * zeros when there is no email or an exception occurs.
     */
    suspend fun syncBorrowedBooks(
        libraryId: Long,
        borrowedBooks: List<BorrowedBookResult>,
        context: Context?
    ): CellPosition {
        return withContext(Dispatchers.IO) {
            try {
                val email = SessionState.email
                if (email.isEmpty()) {
                    Log.w(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    return@withContext CellPosition(0, 0, 0, 0)
                }

                Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + libraryId + StringCipher.transform(byteArrayOf(), byteArrayOf()))
                Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + borrowedBooks.size + StringCipher.transform(byteArrayOf(), byteArrayOf()))

                val localBooks = bookDao.findByKey(email, libraryId)
                // associateBy keeps the last row for a repeated borrowId, so only that row
                // supplies its path and size.
                val localBooksMap = localBooks.associateBy { it.borrowId }
                Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + localBooks.size + StringCipher.transform(byteArrayOf(), byteArrayOf()))

                var insertedCount = 0
                var deletedCount = 0
                var deletedFileCount = 0

                val serverBorrowIds = mutableSetOf<Int>()
                val booksToInsert = mutableListOf<Book>()

                for (borrowedBook in borrowedBooks) {
                    val borrowId = borrowedBook.libBorrowId

                    // Each server borrowId is recorded before mapping, so the local-only check
                    // below compares against the whole server list.
                    serverBorrowIds.add(borrowId)

                    val localBook = localBooksMap[borrowId]

                    val book = BookMapper.fromBorrowedResult(borrowedBook, email)

                    if (localBook != null) {
                        val localPath = localBook.localFileName
                        // Same rule as for purchased books: a non-empty path not starting with the
                        // specific prefix is carried over.
                        if (localPath.isNotEmpty() && !localPath.startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf()))) {
                            book.localFileName = localPath
                            Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + borrowId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + localPath)
                        }

                        if (book.size.isEmpty() && localBook.size.isNotEmpty()) {
                            book.size = localBook.size
                            Log.v(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + borrowId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + localBook.size)
                        }
                    }

                    BookInfoSecurity.fillSecurityFields(book)
                    booksToInsert.add(book)
                }

                // All rows are written in one insertAll. insertedCount equals the number of server
                // entries, including ones that already had a local row.
                if (booksToInsert.isNotEmpty()) {
                    bookDao.insertAll(booksToInsert)
                    insertedCount = booksToInsert.size
                    Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + insertedCount + StringCipher.transform(byteArrayOf(), byteArrayOf()))
                }

                // Example: local borrowIds {11, 12} against server {12} leave row 11 as
                // local-only.
                val localOnlyBooks = localBooks.filter { !serverBorrowIds.contains(it.borrowId) }

                if (localOnlyBooks.isNotEmpty()) {
                    Log.i(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + localOnlyBooks.size + StringCipher.transform(byteArrayOf(), byteArrayOf()))

                    for (book in localOnlyBooks) {
                        val localFile = book.localFileName
                        // Only a path passing the prefix rule leads to file deletion. Without a
                        // context the file is left alone, and the row is still passed to
                        // updateBook.
                        if (localFile.isNotEmpty() && !localFile.startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf()))) {
                            if (context != null) {
                                try {
                                    val fileFullPath = book.fullPath(context)
                                    val file = File(fileFullPath)
                                    // A missing file is logged but not counted. A failed delete,
                                    // or an exception while resolving the path, is logged and the
                                    // loop continues.
                                    if (file.exists()) {
                                        val deleted = file.delete()
                                        if (deleted) {
                                            deletedFileCount++
                                            Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.name + StringCipher.transform(byteArrayOf(), byteArrayOf()) + localFile)
                                        } else {
                                            Log.w(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + fileFullPath)
                                        }
                                    } else {
                                        Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + fileFullPath)
                                    }
                                } catch (e: Exception) {
                                    Log.e(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.name, e)
                                }
                            }
                        }

                        // deletedCount rises for every local-only row, whether or not a file was
                        // removed.
                        bookDao.updateBook(book)
                        deletedCount++
                        Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.borrowId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.name)
                    }
                }

                // Rows are read again so the duplicate check sees the table as it is after the
                // insert and updates above.
                val allLocalBooks = bookDao.findByKey(email, libraryId)
                val duplicateGroups = allLocalBooks.groupBy { it.borrowId }
                    .filterValues { it.size > 1 }

                if (duplicateGroups.isNotEmpty()) {
                    Log.w(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + duplicateGroups.size + StringCipher.transform(byteArrayOf(), byteArrayOf()))

                    for ((borrowId, books) in duplicateGroups) {
                        // Prefer the copy with a local file, then the most recently read one
                        val sorted = books.sortedWith(
                            compareByDescending<Book> { it.localFileName.isNotEmpty() }
                                .thenByDescending { it.lastRead }
                                .thenByDescending { it.addedTime }
                        )

                        // Ranking follows the same comparator as for purchased books, ending with
                        // addedTime as the last tie-break.
                        val toKeep = sorted.first()
                        // Each extra copy is passed to updateBook and also adds to deletedCount.
                        val toMark = sorted.drop(1)

                        Log.i(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + borrowId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + toKeep.localFileName)

                        for (book in toMark) {
                            bookDao.updateBook(book)
                            deletedCount++
                            Log.d(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + borrowId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + book.localFileName)
                        }
                    }
                }

                Log.i(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()) + insertedCount + StringCipher.transform(byteArrayOf(), byteArrayOf()) + deletedCount + StringCipher.transform(byteArrayOf(), byteArrayOf()) + deletedFileCount)

                // Arguments are the server list size, rows inserted, rows passed to updateBook,
                // and files deleted. For example, 5 borrowed entries, 2 local-only rows, 1 extra
                // duplicate and 1 removed file give (5, 5, 3, 1).
                CellPosition(borrowedBooks.size, insertedCount, deletedCount, deletedFileCount)

            } catch (e: Exception) {
                Log.e(logTag, StringCipher.transform(byteArrayOf(), byteArrayOf()), e)
                // Any failure after the email check returns all zeros, even if rows were already
                // inserted or files deleted.
                CellPosition(0, 0, 0, 0)
            }
        }
    }
}
