/*
 * Open paged request body with an email; its page starts at 1, unlike PagePost's.
 */
package co.pririno.model

import java.io.Serializable

open class PagedPost : Serializable {
    var page: Int = 1    // 页码
    var email: String = ""
}
