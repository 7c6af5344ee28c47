/*
 * Request body sending a list of highlights together with an email.
 */
package co.pririno.model

import java.io.Serializable

class HighlightPost: Serializable {
    var list: List<HighlightInfo> = listOf()
    var email: String = ""
}
