/*
 * Holds the two font family names as constants, and defaultFamily always returns the sans one.
 */
package app.pririno.reader

/** The reader's two font families; the first one is the default. */
object FontDefaults {
    const val sansFontName = "sans-serif"
    const val serifFontName = "serif"

    val defaults = Defaults

    object Defaults {
        fun defaultFamily(): String = sansFontName
    }
}
