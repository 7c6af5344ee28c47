/*
 * Chosen payment method, Alipay by default, with optional card details that start as null.
 */
package co.pririno.model

import java.io.Serializable

class PayMethod(val method: PayMethodType = PayMethodType.Alipay) : Serializable {    //订单支付方式

    var cardInfo: CardInfo? = null
}
