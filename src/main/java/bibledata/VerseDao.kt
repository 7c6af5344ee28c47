/*
 * Room DAO for verse ranges. BETWEEN is inclusive, so verses at both end keys are returned, and an
 * empty list comes back when none match.
 */
package bibledata

import androidx.room.Dao
import androidx.room.Query
import co.pririno.reader.bible.Verse

@Dao
interface VerseDao {
    /** The verses of [translation] from [from] to [to] (bcv keys), in order. */
    @Query("SELECT * FROM Verse WHERE translation = :translation AND bcv BETWEEN :from AND :to ORDER BY bcv")
    fun versesBetween(translation: Int, from: Long, to: Long): List<Verse>
}
