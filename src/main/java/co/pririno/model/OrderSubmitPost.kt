/*
 * Order submission body with a collection of Int IDs; fromCart and couponCode stay null unless
 * set.
 */
package co.pririno.model

import java.io.Serializable

class OrderSubmitPost(
    var list: Collection<Int>
) : Serializable {
    var fromCart: Int? = null
    var couponCode: String? = null
}
