/*
 * Open page request body whose page number starts at 0.
 */
package co.pririno.model

import java.io.Serializable

open class PagePost : Serializable {
    var page: Int = 0    // 页码
}
