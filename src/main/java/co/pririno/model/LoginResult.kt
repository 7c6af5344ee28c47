/*
 * RestResult whose UserInfo result stays null unless assigned.
 */
package co.pririno.model

import java.io.Serializable

class LoginResult : RestResult(), Serializable {

    var result: UserInfo? = null
}
