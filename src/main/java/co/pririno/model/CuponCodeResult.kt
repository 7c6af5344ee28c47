/*
 * Extends RestResult with a nested Result holding the coupon's limits, value, email, currency,
 * language, code and id list.
 */
package co.pririno.model

import java.io.Serializable

class CuponCodeResult : RestResult(), Serializable {
    /**
     * As a val, the Result instance can't be replaced, but its fields stay mutable.
     */
    val result =  Result()

    class Result() : Serializable {
        var minLimitValue = 0
        var useMax = 0
        var value = 0
        var email = ""
        var currency = ""
        var lang = ""
        var couponCode = ""
        var list = listOf<Int>()
    }
}
