/*
 * Lists the language values a book can take, Unknown among them.
 */
package co.pririno.model

enum class BookLanguage {
    Unknown,
    Simplified,
    Traditional,
    English,
}
