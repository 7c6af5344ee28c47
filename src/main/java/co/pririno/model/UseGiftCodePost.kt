/*
 * Request body carrying a single gift code, empty until set.
 */
package co.pririno.model

import java.io.Serializable

class UseGiftCodePost : Serializable {
    var code = ""

}
