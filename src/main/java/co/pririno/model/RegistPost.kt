/*
 * Registration request carrying the language, name, sign, email and password as strings.
 */
package co.pririno.model

import java.io.Serializable

class RegistPost : Serializable {
    var lang: String = ""
    var name: String = ""
    var sign: String = ""
    var email: String = ""
    var passwd: String = ""
}
