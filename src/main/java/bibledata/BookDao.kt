/*
 * Room generates the query code for this DAO, and when several rows match, only the first is
 * returned.
 */
package bibledata

import androidx.room.Dao
import androidx.room.Query
import co.pririno.reader.bible.BookName

@Dao
interface BookDao {
    /** The name of [book] in [translation], or null. */
    @Query("SELECT * FROM BookName WHERE book = :book AND translation = :translation")
    fun bookName(book: Int, translation: Int): BookName?
}
