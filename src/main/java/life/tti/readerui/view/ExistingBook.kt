package life.tti.readerui.view

import co.pririno.model.Book

// 公共函数
suspend fun loadExistingBook(bookInDB: Book): Book? {
    val bookDao = AppGlobals.getDatabase().bookDao()
    return bookDao.getBook(bookInDB.bookId, bookInDB.email)
}
