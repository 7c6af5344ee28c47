/*
 * Enumerates text marking styles; the constant names are lowercase, so their name strings are
 * lowercase too.
 */
package co.pririno.model

enum class Style {
    highlight,
    underline,
    strikethrough
}
