/*
 * Parses a verse reference string into start and end VerseRef values, looking up the book number
 * through BibleRepository.
 */
package co.pririno.reader.bible

import bibledata.VerseRef

class VerseRange {

    val start = VerseRef()

    val end = VerseRef()

    companion object VerseRangeParser {

        // Returns the companion itself, so callers can write VerseRange.parser.parse(...).
        val parser: VerseRangeParser get() = this

        // The first part supplies the start's book, chapter and verse, which are copied to the end
        // so that a single reference becomes a one-verse range. A second part replaces the end
        // verse with its last token and, when it has two or more tokens, the end chapter with the
        // token before it. Missing or non-numeric tokens throw.
        fun parse(str: String): VerseRange {
            val vr = (VerseRange())
            val split = str.split(*charArrayOf())
            val verseStart = split[0].split(*charArrayOf())

            vr.start.book = BibleRepository.bookNumber(verseStart[0])
            vr.start.chapter = verseStart[1].toInt()
            vr.start.verse = verseStart[2].toInt()
            vr.end.verse = vr.start.verse
            vr.end.chapter = vr.start.chapter
            vr.end.book = vr.start.book

            if (split.size > 1) {
                val verseEnd = split[1].split(*charArrayOf())
                vr.end.verse = verseEnd.last().toInt()

                if (verseEnd.size > 1) {
                    vr.end.chapter = verseEnd[verseEnd.size - 2].toInt()
                }
            }

            return vr
        }
    }

}
