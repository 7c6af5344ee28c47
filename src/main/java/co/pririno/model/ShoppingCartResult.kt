/*
 * Shopping cart response whose result splits books into buyList and notBuyList, both starting
 * empty.
 */
package co.pririno.model

import java.io.Serializable

/**
 * 購物車
 */
class ShoppingCartResult : RestResult(), Serializable {

    val result: Result = Result()

    class Result : Serializable {
        val buyList: List<BookItem> = mutableListOf()
        val notBuyList: List<BookItem> = mutableListOf()
    }
}
