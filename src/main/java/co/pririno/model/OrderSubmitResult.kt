/*
 * Response to an order submission; result is read-only and starts as a default OrderInfo.
 */
package co.pririno.model

import java.io.Serializable

class OrderSubmitResult : RestResult(), Serializable {  //订单提交后的返回信息
    val result: OrderInfo = OrderInfo()
}
