package life.readerui.bookshelf

import co.pririno.model.LibraryCategory

/** A library the user belongs to, as the borrowed tab lists it (from MyLibraryResult). */
data class BookGroupSnapshot(
    val libraryId: Long,
    val name: String,
    val key: String,
    val description: String,
    val status: Int,
    val createdAt: String,
    val updatedAt: String,
    val maxBorrowBooks: Int,
    val defaultLoanDays: Int,
    val categories: List<LibraryCategory>,
)
