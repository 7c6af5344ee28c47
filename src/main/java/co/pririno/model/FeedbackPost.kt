/*
 * Serializable holder of a feedback type number, an email and text content, 0 or empty by default.
 */
package co.pririno.model

import java.io.Serializable

class FeedbackPost : Serializable {
    var type: Int = 0
    var feedEmail = ""
    var content = ""
}
