/*
 * Serializable bundle of book id, quantity and type, plus a nullable coupon code.
 */
package co.pririno.model

import java.io.Serializable

class BuyGiftCodePost(var bookId: Int, var quantity: Int, var bookType: Int, var couponCode: String?) :
    Serializable {

}
