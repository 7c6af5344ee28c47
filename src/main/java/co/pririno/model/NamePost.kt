/*
 * Serializable body holding one name, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class NamePost : Serializable {
    var name: String = ""
}
