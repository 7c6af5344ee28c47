package bibledata

/** A verse: book number (1 Genesis .. 66 Revelation), chapter and verse. */
class VerseRef(var book: Int = 0, var chapter: Int = 0, var verse: Int = 0) {

    /** The verse's key in the Verse table: book * 1000000 + chapter * 1000 + verse. */
    val bcv: Long get() = book * 1_000_000L + chapter * 1_000L + verse
}
