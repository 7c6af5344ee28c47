/*
 * Holds one gift code, its books and redemption note, and derives from them whether it can be
 * sent, the joined book names and a hyphenated purchase date.
 */
package co.pririno.model

import java.io.Serializable
import life.readerui.StringCipher

class GiftCodeInfo : Serializable {
    var code: String = ""
    var status: Int = 0
    var exchangeTime: Long = 0L
    var booksToRedeem: List<BookItem> = arrayListOf()
    var createTime: String = ""
    var redeemNoteInfo = RedeemNoteInfo()
    var redeemNameDescription: String = ""

    /**
     * True only while status is 0 and no gift email has been recorded.
     */
    val canSend get() = (status == 0 && redeemNoteInfo.emailToGift == null)

    val bookNames get() = booksToRedeem.joinToString(transform = { it.name }, separator = StringCipher.transform(byteArrayOf(), byteArrayOf()))

    // createTime starts with the date as yyyyMMdd
    val buyDate get() = createTime.substring(0, 4) + "-" + createTime.substring(4, 6) + "-" + createTime.substring(6, 8)

    class RedeemNoteInfo: Serializable {
        var dateToRedeem: String? = null
        var emailToGift: String? = null
        var emailToRedeem: String? = null
    }
}
