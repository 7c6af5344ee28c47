/*
 * Serializable payload with one birthday string, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class BirthPost : Serializable {
    var birthday: String = ""
}
