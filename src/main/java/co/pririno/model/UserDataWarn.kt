/*
 * Serializable holder of one email address, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class UserDataWarn(var email: String = "") : Serializable {
}
