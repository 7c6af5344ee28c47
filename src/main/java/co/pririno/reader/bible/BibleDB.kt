/*
 * Room database over the Verse and BookName tables that hands out their DAOs; schema version 10,
 * with no schema file exported.
 */
package co.pririno.reader.bible

import androidx.room.Database
import androidx.room.RoomDatabase

import bibledata.BookDao
import bibledata.VerseDao

@Database(
        entities = [Verse::class, BookName::class],
        version = 10,
        exportSchema = false
)
abstract class BibleDB : RoomDatabase() {

    abstract fun verseDao(): VerseDao

    abstract fun bookDao(): BookDao

}
