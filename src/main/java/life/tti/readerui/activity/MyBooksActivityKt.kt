/*
 * Rebuilds an in-memory collection from the session account's locally stored books. Only books
 * with a non-negative bookId that pass verifyBookInfo are kept.
 */
@file:JvmName("MyBooksActivityKt")

package life.tti.readerui.activity

import co.pririno.model.Book
import co.pririno.model.BookInfoSecurity
import co.pririno.model.PririnoDB
import life.tti.common.model.SessionState

suspend fun loadLocalBookEntries(db: PririnoDB, bookAry:MutableList<Book>){
        val accountBooks = db.devotionDao().fetchBook(SessionState.email)
        // The database fetch runs before the lock is taken, so other code locking on bookAry never
        // sees the list half-filled.
        synchronized(bookAry){
            bookAry.clear()
            for(book in accountBooks){
                if(book.bookId>=0 && BookInfoSecurity.verifyBookInfo(book)){
                    bookAry.add(book)
                }
            }
        }
}
suspend fun loadLocalBooks(db: PririnoDB, bookMap:MutableMap<Int,Book>){
    val accountBooks = db.devotionDao().fetchBook(SessionState.email)
    bookMap.clear()
    for(book in accountBooks){
        if(book.bookId>=0 && BookInfoSecurity.verifyBookInfo(book)){
            // A repeated bookId overwrites the earlier entry, so the last one fetched wins.
            bookMap.put(book.bookId.toInt(),book)
        }
    }
}
