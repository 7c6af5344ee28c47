/*
 * Adds a Book predicate that delegates the downloaded check to BookLocationChecker's local-book
 * test.
 */
package life.readerui.bookshelf

import co.pririno.model.Book

internal fun Book.isDownloadedBook(): Boolean = BookLocationChecker.isLocalBook(this)
