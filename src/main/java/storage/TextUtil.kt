/*
 * Holds one process-wide book directory path and a helper that keeps a string's leading
 * characters.
 */
package storage

/**
 * Where the app keeps its book files; the Application sets [dirPath] at start.
 */
object TextUtil {
    var dirPath: String = ""

    /** [text] cut to at most [max] characters. */
    fun truncate(text: String, max: Int): String = text.take(max)
}
