/*
 * Response whose nested result exists from construction, with a confirm flag and two book lists
 * that accept null entries.
 */
package co.pririno.model

import java.io.Serializable

class UseGiftCodeResult : RestResult(), Serializable {
    val result = Result()

    class Result : Serializable {
        var confirm = false
        val buyList: MutableList<BookItem?> = mutableListOf()
        val notBuyList: MutableList<BookItem?> = mutableListOf()
    }
}
