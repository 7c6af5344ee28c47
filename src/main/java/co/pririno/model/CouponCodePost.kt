/*
 * Serializable pairing of a constructor-given id collection with a coupon code that starts null.
 */
package co.pririno.model

import java.io.Serializable

class CouponCodePost(list: Collection<Int>) : Serializable {
    var list: Collection<Int> = list
    var couponCode: String? = null
}
