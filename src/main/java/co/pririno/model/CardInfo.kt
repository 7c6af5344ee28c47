/*
 * Serializable card details with a derived tail number.
 */
package co.pririno.model

import java.io.Serializable

class CardInfo : Serializable {
    var bankName = ""
    var cardNumber = ""
    var expireMonth = 1
    var expireYear = 2021
    var cvcNumber = ""

    /**
     * Takes the last four characters, or the whole number if it is shorter; "1234567890" gives
     * "7890".
     */
    val tailNumber: String get() {
        if (cardNumber.isEmpty()) {
            return ""
        }
        return cardNumber.subSequence(if (cardNumber.length > 4) cardNumber.length - 4 else 0, cardNumber.length).toString()
    }
}
