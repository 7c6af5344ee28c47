/*
 * Adds an id and token fields to the shared user fields; only refresh_token may be null.
 */
package co.pririno.model

import java.io.Serializable

class UserInfo : UserInfoCommon(), Serializable {
    var userId: Int = 0
    var access_token: String = ""
    var refresh_token: String? = null
    var token: String = ""
    var expires_in: Int = 0
}
