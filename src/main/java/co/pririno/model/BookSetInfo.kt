/*
 * Serializable details of a book set, with its prices held as BigDecimal and its list of
 * BookVersion entries.
 */
package co.pririno.model

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

class BookSetInfo:Serializable{
    var isDiscountValid:Int = 0
    var canAllBuy:Int = 0
    var setId:Int = 0
    var setName = ""
    var bannerUrl = ""
    var setAbstract = ""
    /**
     * Defaults to 100, while the other numbers default to zero.
     */
    var discountValue:Int = 100
    var price = BigDecimal(0)
    var priceDiscount = BigDecimal(0)
    var priceCurrency = BigDecimal(0)
    var bookVersions:List<BookVersion> = ArrayList()
}
