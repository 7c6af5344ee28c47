/*
 * Syncs the signed-in user's rent-to-buy books from the subscription list into the local book
 * table. It reads the current session email, fetches every page of purchased books for each rent
 * order, maps each item to a Book tagged with that order's dataId, and merges in fields from the
 * rent books already stored for the user before inserting them. A negative result is an error code
 * and zero or more is a count, so callers can tell the two apart by sign.
 */
package life.tti.readerui.bookshelf

import android.util.Log
import co.pririno.model.BookMapper
import life.readerui.StringCipher
import life.readerui.ReaderAppKt
import life.readerui.bookshelf.BookshelfSyncService
import life.tti.common.model.SessionState

/**
 * 同步租购书，返回新增的租购书数量，返回值的负数代表错误码
 */
internal suspend fun BookshelfSyncService.syncRentToBuyBooksBody(): Int {
    // The early returns inside this try leave the function directly, so only reaching the end
    // yields totalNewCount; any exception that escapes the inner handlers becomes -3.
    return try {
        val userEmail = SessionState.email
        // Without an email there is no user to key the stored rows or file names by, so the sync
        // stops with -2 before any fetch.
        if (userEmail.isEmpty()) {
            Log.w(logTag, StringCipher.decrypt(byteArrayOf(-101, 74, 29, 80, 23, 60, 81, -34, -42, 57, 44, 13, 122, 54, 34, -83, -64, 82, 93, 1, 44, 99, 8, -59, -103, 91, 61, 81, 56, 20, 82, -46, -14, 58, 12, 6, 122, 27, 59, -92, -47, 123), byteArrayOf()))
            return -2
        }

        // 1. 获取租购书订阅列表
        val rentList = try {
            // A null ads object or a null rents list both become an empty list, which the next
            // check turns into a return of 0, not an error.
            ReaderAppKt.ads?.rents ?: emptyList()
        } catch (e: Exception) {
            Log.w(logTag, StringCipher.decrypt(byteArrayOf(-87, -29, 13, 95, 93, 127, -34, 56, 52, 34, -43, -46, -106, -120, -58, 56, 111, 62, -45, -44, -90, -102, 87, -3, -16, -92, 2, 31, 61, 85, 58, 53, 32, 57, -40, -39, -70, -83, -45, 45, 32, -86, 42, 16, 55, 97, 47, -68, -26, -57, 83, 54, 68, 6, 14, -48), byteArrayOf()), e)
            // Only a thrown exception while reading the list gives -1; an empty list is not a
            // failure.
            return -1
        }

        if (rentList.isEmpty()) {
            Log.d(logTag, StringCipher.decrypt(byteArrayOf(-10, 18, -60, 71, 16, -82, 1, -79, -113, 96, -12, 44, 113, -97, 86, -2, -66, 39, -127, 47, 0, -55, 90, -102, -8, 50, -41, 74, 42, -95, 3, -122, -100, 99, -55, 7), byteArrayOf()))
            return 0
        }
        Log.d(logTag, StringCipher.decrypt(byteArrayOf(-68, -70, -43, 8, -38, -54, 27, -57, -68, -70, -56, -48, 91, 119, -61, 93, 10, 98, 120, -71, 1, 90, -125, 31, 4, 15, 15, -110, 120, 18, -74, 116, 101, 62, 88, -47, 94, 81, -63, 75, 12, 104, 84, -71, 2, 114, -105, -38), byteArrayOf()) + rentList.size + StringCipher.decrypt(byteArrayOf(83, 5, -43, 56, 111, -113, 33, 38, -2, 116, 77, -81, -70, 28, -66, -2, 78, -36, 80, -81, -70), byteArrayOf()))

        // 2. 查询已有租购书（用于校验，避免丢失已下载的localFileName和size）
        val existingRents = bookDao.loadRentToBuyBooks(userEmail)
        // associateBy keeps the last record when two stored rows share a bookId, so each bookId
        // maps to exactly one existing record.
        val existingRentsMap = existingRents.associateBy { it.bookId }
        Log.d(logTag, StringCipher.decrypt(byteArrayOf(-106, -106, -27, 23, -93, -84, 91, 124, -29, -25, -19, 92, -53, -75, 12, 32, -20, -118, 117), byteArrayOf()) + existingRents.size + StringCipher.decrypt(byteArrayOf(114, 47, -117, 57, 58, -116, -65, 76, -11, 86, -14, 5, 81, -19, -114, 27, -74, 112, -79, 114, 110, -124), byteArrayOf()))

        // Counts the books handed to insertAll across all orders.
        var totalNewCount = 0

        // 3. 遍历每个租购订阅，获取所有购买的书籍
        for (rentInfo in rentList) {
            // Each order has its own try, so one failing order is logged and skipped while the
            // loop moves on and the running count keeps what earlier orders added.
            try {
                Log.d(logTag, StringCipher.decrypt(byteArrayOf(59, -106, 58, -93, -34, 23, -89, -110, 126, -62, 7, -5, -111, 50, -32, -3, 83, -65, -128, 102, 22, -18, 38, 125, -84, 100, -49, 43, 68), byteArrayOf()) + rentInfo.orderNum + StringCipher.decrypt(byteArrayOf(-82, 0, -68, -20, -84, -92, -71, 10, -65), byteArrayOf()) + rentInfo.dataId)

                // 1 获取该订阅的所有已购书籍（根据 orderNum）
                val subscribedBooks = fetchAllPagesForOrder(rentInfo.orderNum)
                // An order with no books inserts nothing and adds nothing to the count.
                if (subscribedBooks.isEmpty()) {
                    Log.w(logTag, StringCipher.decrypt(byteArrayOf(51, -107, 0, 66, -81, -53, -79), byteArrayOf()) + rentInfo.orderNum + StringCipher.decrypt(byteArrayOf(104, 98, -70, 120, -79, 23, -47, 2, -58, 51, -19, 86, -63, 110, -48, 90, -84, 63, -77, 61, -22, 30, -67, 113, -10, 96, -79, 127), byteArrayOf()))
                    continue
                }
                Log.d(logTag, StringCipher.decrypt(byteArrayOf(-105, 113, -95, 14, -128, -28, 52), byteArrayOf()) + rentInfo.orderNum + StringCipher.decrypt(byteArrayOf(-120, -3, 72, 27, -13, 9, 11, -61, 39, -114, -19), byteArrayOf()) + subscribedBooks.size + StringCipher.decrypt(byteArrayOf(113, -45, 124, -97, 3, 55, 35, -74, -24, -109), byteArrayOf()))
                
                // 2 将书籍信息转换为 Book 对象，关联当前订阅的 rentId
                val books = subscribedBooks.mapNotNull { it ->
                    try {
                        // A failure while mapping one item logs its bookId and returns null, which
                        // mapNotNull drops, so one bad item does not lose the rest of the order.
                        val book = BookMapper.fromBookItem(it, userEmail)
                        book.sourceType = StringCipher.decrypt(byteArrayOf(59, 41, 4, -55, -84, 4, -7, 4, 43, 57, 19), byteArrayOf())
                        // Ties the book to the subscription it came from through the order's
                        // dataId.
                        book.rentId = rentInfo.dataId
                        book.groupName = ""
                        book.groupNameTime = 0
                        
                        // 设置 localFileName
                        val format = when (it.ebookFormat) { 1 -> StringCipher.decrypt(byteArrayOf(-90, -49, 121, 55), byteArrayOf()); 2 -> StringCipher.decrypt(byteArrayOf(33, 27, 115), byteArrayOf()); else -> StringCipher.decrypt(byteArrayOf(-40, -36, -59, 40), byteArrayOf()) }
                        // The name joins a prefix, dataId, bookId and email, so for dataId 7 and
                        // bookId 42 it reads prefix, then 7_42_, then the email, then the
                        // extension, which keeps files distinct per subscription, book and user.
                        book.localFileName = "${StringCipher.decrypt(byteArrayOf(107, -42, 28, 36, 107, -38), byteArrayOf())}${rentInfo.dataId}_${it.bookId}_${userEmail}.${format}"
                        
                        // 校验现有租购书记录，保留已下载的localFileName和size
                        existingRentsMap[it.bookId]?.let { existing ->
                            if (!existing.localFileName.isNullOrEmpty() && 
                                !existing.localFileName.startsWith(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))) {
                                // A stored file name that is non-empty and passes the startsWith
                                // check replaces the generated one, so a book already on disk
                                // keeps pointing at its file.
                                book.localFileName = existing.localFileName
                            }
                            // The stored size is used only when the fresh one is empty, so a size
                            // from the server always wins.
                            if (book.size.isEmpty() && existing.size.isNotEmpty()) {
                                book.size = existing.size
                            }
                            // addedTime is always carried over for a book already stored, keeping
                            // its original add time.
                            book.addedTime = existing.addedTime
                        }
                        book
                    } catch (e: Exception) {
                        Log.e(logTag, StringCipher.decrypt(byteArrayOf(-115, -31, 58, 100, -72, 19, -62, 66, -19, -69, 49, 29, -48, 33, -87, 35, -36, -20, 114, 59, -109, 86, -106, 74, -128, -8, 39, 106, -127, 20, 29, -25, 7, 51, -7, -23, 124, -43, 26), byteArrayOf()) + it.bookId, e)
                        null
                    }
                }
                // 3 保存到数据库
                if (books.isNotEmpty()) {
                    bookDao.insertAll(books)
                    // This adds every mapped book of the order, whether or not existingRentsMap
                    // already held its bookId.
                    totalNewCount += books.size
                    Log.d(logTag, StringCipher.decrypt(byteArrayOf(-58, 124, 97, 25, 118, 7, -104), byteArrayOf()) + rentInfo.orderNum + StringCipher.decrypt(byteArrayOf(-4, 1, -121, 39, -57, 109, -121, -110, 99, 122, -22, 26, -70, -57), byteArrayOf()) + books.size + StringCipher.decrypt(byteArrayOf(-105, -1, -8, 47, 99, -91, -104, -48, 14, -65), byteArrayOf()))
                }
            } catch (e: Exception) {
                Log.e(logTag, StringCipher.decrypt(byteArrayOf(-35, -84, 117, 105, -27, 89, 19, -24, -102, -39, 116, 26, 104), byteArrayOf()) + rentInfo.orderNum + StringCipher.decrypt(byteArrayOf(-66, -94, -90, -120, -108, -115, -103), byteArrayOf()), e)
            }
        }
        
        Log.i(logTag, StringCipher.decrypt(byteArrayOf(-33, -1, 91, -64, 74, -95, -25, -86, -76, -98, 106, -105, 9, -121, -92, -35, -117, -9, 54, -73, 97, -40, -81, -97, -33, -44, 95, -63, 101, -82, -19, -122, -74, -97, 86, -106, 8, -82, -114, -36, -105, -33, -13), byteArrayOf()) + totalNewCount + StringCipher.decrypt(byteArrayOf(-80, -80, -44, -88), byteArrayOf()))
        // Reached only when no early return fired, giving the total of books inserted over all
        // orders.
        totalNewCount
        
    } catch (e: Exception) {
        // Catches anything outside the per-order and per-item handlers and maps it to -3.
        Log.e(logTag, StringCipher.decrypt(byteArrayOf(), byteArrayOf()), e)
        -3
    }
}
