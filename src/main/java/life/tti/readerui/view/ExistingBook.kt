/*
 * Gets the book DAO and returns removeBookmark's result for the book's id and email.
 */
package life.tti.readerui.view

import co.pririno.model.Book

// 公共函数
suspend fun loadExistingBook(bookInDB: Book): Book? {
    val bookDao = AppGlobals.database.bookDao()
    return bookDao.removeBookmark(bookInDB.bookId, bookInDB.email)
}
