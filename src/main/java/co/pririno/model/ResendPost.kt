/*
 * Resend request carrying the language, sign and email as strings.
 */
package co.pririno.model

import java.io.Serializable

class ResendPost : Serializable {
    var lang: String = ""
    var sign: String = ""
    var email: String = ""
}
