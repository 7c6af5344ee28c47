/*
 * Maps OSIS book abbreviations to numbers, builds one shared Room database from a bundled asset,
 * and turns a verse range into a title plus its joined verse text. openDatabase must run first,
 * because readPassage takes the database as an argument. The first instance is cached for the life
 * of the process, so later calls return it whatever assetPath they pass. bookNumber relies on
 * indexOfFirst giving -1 for no match: "gen" gives 1, "Rev" gives 66 and an unknown name gives 0.
 */
package co.pririno.reader.bible

import android.content.Context
import androidx.room.Room
import bibledata.VerseRef

/** Opens the Bible database shipped in the assets and reads passages from it. */
object BibleRepository {

    /** OSIS book abbreviations, in canonical order (Genesis is book 1). */
    private val osisBooks = listOf(
        "Gen", "Exod", "Lev", "Num", "Deut", "Josh", "Judg", "Ruth", "1Sam", "2Sam", "1Kgs", "2Kgs",
        "1Chr", "2Chr", "Ezra", "Neh", "Esth", "Job", "Ps", "Prov", "Eccl", "Song", "Isa", "Jer", "Lam",
        "Ezek", "Dan", "Hos", "Joel", "Amos", "Obad", "Jonah", "Mic", "Nah", "Hab", "Zeph", "Hag", "Zech",
        "Mal", "Matt", "Mark", "Luke", "John", "Acts", "Rom", "1Cor", "2Cor", "Gal", "Eph", "Phil", "Col",
        "1Thess", "2Thess", "1Tim", "2Tim", "Titus", "Phlm", "Heb", "Jas", "1Pet", "2Pet", "1John",
        "2John", "3John", "Jude", "Rev"
    )

    /** The number of the book [name] (an OSIS abbreviation, any case); 0 when unknown. */
    fun bookNumber(name: String): Int =
        osisBooks.indexOfFirst { it.equals(name.trim(), ignoreCase = true) } + 1

    /**
     * Written only inside the synchronized openDatabase and never cleared.
     */
    private var database: BibleDB? = null

    /** The database copied from the asset [assetPath] (opened once). */
    @Synchronized
    fun openDatabase(context: Context, assetPath: String): BibleDB =
        database ?: Room.databaseBuilder(context.applicationContext, BibleDB::class.java, "bible.db")
            .createFromAsset(assetPath)
            .fallbackToDestructiveMigration()
            .build()
            .also { database = it }

    /**
     * Same as openDatabase, caching included.
     */
    fun openDb(context: Context, assetPath: String): BibleDB = openDatabase(context, assetPath)

    /** The passage's title ("<book> c:v-v") and its verses' text in [translation]. */
    fun readPassage(db: BibleDB, translation: Int, range: VerseRange): Pair<String, String> {
        // Verses are fetched in one query between the start and end refs' bcv values for the
        // chosen translation.
        val verses = db.verseDao().versesBetween(translation, range.start.bcv, range.end.bcv)
        // Only the start ref's book is named; a missing name leaves the title starting with a
        // space.
        val bookName = db.bookDao().bookName(range.start.book, translation)?.name ?: ""
        // Joined with no separator, so spacing between verses is only what each text carries.
        val text = verses.joinToString("") { it.getText() }
        return Pair(bookName + " " + rangeLabel(range.start, range.end), text)
    }

    fun getVerseTexts(db: BibleDB, translation: Int, range: VerseRange): Pair<String, String> =
        readPassage(db, translation, range)

    /**
     * Shortest label: 3:16 to 3:18 gives "3:16-18", 3:16 to 4:2 gives "3:16-4:2", and 3:16 to 3:16
     * gives "3:16".
     */
    private fun rangeLabel(start: VerseRef, end: VerseRef): String = when {
        start.chapter != end.chapter -> "${start.chapter}:${start.verse}-${end.chapter}:${end.verse}"
        start.verse != end.verse -> "${start.chapter}:${start.verse}-${end.verse}"
        else -> "${start.chapter}:${start.verse}"
    }
}
