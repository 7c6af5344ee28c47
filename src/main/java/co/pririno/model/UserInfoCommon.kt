/*
 * Open base holding name, sex and email, extended by UserInfo.
 */
package co.pririno.model

import java.io.Serializable

open class UserInfoCommon : Serializable {
    var name: String? = null
    var sex: Int = 0
    var email: String = ""
}
