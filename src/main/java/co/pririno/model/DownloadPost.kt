/*
 * Request body with book, email and device identifiers, each empty by default.
 */
package co.pririno.model

import java.io.Serializable

class DownloadPost : Serializable {
    var bookId: String = ""
    var email: String = ""
    var deviceID: String = ""
}
