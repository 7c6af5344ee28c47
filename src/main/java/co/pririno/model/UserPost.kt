/*
 * Request body holding a single email, empty until set.
 */
package co.pririno.model

import java.io.Serializable

class UserPost : Serializable {
    var email: String = ""

}
