/*
 * Serializable record for one borrowed book, with ids, times, flags and text that start as zero,
 * false or empty strings.
 */
package co.pririno.model

import java.io.Serializable

class BorrowedBookResult : Serializable {
    var bookId = 0
    var libBorrowId = 0
    var purchaseId = 0
    var readTime = 0L
    var libBookId = 0L
    var libraryId = 0L
    var canDownload = false
    var size = ""
    var userEmail = ""
    var libraryName = ""

    var bookTitle = ""
    var bookAuthor = ""
    var bookCoverUrl = ""
    var bookDescription = ""
    var bookPublisher = ""
    var bookPages = ""
    var status = 0
    var statusDescription = ""
    var borrowAt = ""

    var dueAt = ""
    var createdAt = ""
    var isOverdue = false
    /**
     * This is the only nullable field here, so readers must check for null before using it.
     */
    var returnAt: String? = null
    var remainingDays = ""
    var groupName = ""
    var groupNameTime = 0L
    var readInfo = ""

}
