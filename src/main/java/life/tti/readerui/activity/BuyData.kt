/*
 * Carries a purchase request as a Serializable object. Each constructor fills exactly one source:
 * the books list, bookSet or album. Each also sets buyNow to true and records the caller's class
 * name. listType and the gift code fields start at 0 and are set afterwards.
 */
package life.tti.readerui.activity

import co.pririno.model.BookItem
import co.pririno.model.BookSetBuyData
import co.pririno.model.BookSetInfo
import java.io.Serializable

class BuyData: Serializable {
    constructor(book: Array<BookItem>, cls: String) {
        this.books.addAll(book)
        this.buyNow = true
        this.originalClass = cls
    }

    constructor(book: BookItem, cls: String) {
        this.books.add(book)
        this.buyNow = true
        this.originalClass = cls
    }

    constructor(data: BookSetBuyData, cls: String) {
        this.bookSet = data
        this.buyNow = true
        this.originalClass = cls
    }

    constructor(inf: BookSetInfo, cls: String) {
        this.album = inf
        this.buyNow = true
        this.originalClass = cls
    }

    var listType = 0
    /**
     * Stays empty when either the set or the album constructor is used.
     */
    val books = mutableListOf<BookItem>()

    var buyNow : Boolean = true
    var originalClass = ""
    var giftCodeCount = 0
    var giftCodeType = 0
    var bookSet : BookSetBuyData? = null
    var album : BookSetInfo? = null
}
