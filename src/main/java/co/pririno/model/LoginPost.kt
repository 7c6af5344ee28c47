/*
 * Login request carrying email, passwd and the device's ID, name and type strings.
 */
package co.pririno.model

import java.io.Serializable

class LoginPost : Serializable {

    var email: String = ""
    var passwd: String = ""
    var deviceID: String = ""
    var deviceName: String = ""
    var deviceType: String = ""
}
