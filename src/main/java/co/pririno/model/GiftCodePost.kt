/*
 * Paged gift-code request with an optional status, null by default.
 */
package co.pririno.model

import java.io.Serializable

class GiftCodePost : PagedPost(), Serializable {
    var status: Int? = null
}
