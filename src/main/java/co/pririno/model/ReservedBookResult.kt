/*
 * Serializable record of one reservation, holding book, library, queue and status details. Numeric
 * ids and counts default to zero, text fields default to empty strings, and the time fields are
 * kept as plain strings.
 */
package co.pririno.model

import java.io.Serializable

class ReservedBookResult : Serializable{
    var bookId = 0
    var bookPrice = 0.0
    var libBookId = 0L
    var libReservationId = 0
    var libraryId = 0L
    var queuePosition = 0
    var status = 0
    var totalWaitingCount = 0
    var userEmail = ""
    var libraryName = ""
    var bookTitle = ""
    var bookAuthor = ""
    var bookCoverUrl = ""
    var statusDescription = ""
    var reservationAt = ""
    var estimatedAvailableAt = ""
    var createdAt  = ""
}
