/*
 * Immutable value holding one shelf item's position plus title, author, cover, url strings.
 */
package life.readerui.bookshelf

data class BookshelfEntry(
    val position: Int,
    val title: String,
    val author: String,
    val cover: String,
    val url: String,
)
