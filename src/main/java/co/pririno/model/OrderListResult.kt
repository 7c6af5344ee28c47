/*
 * A page of orders; the paging fields come from MutiplePageResult, and result defaults to empty.
 */
package co.pririno.model

import java.io.Serializable

class OrderListResult : MutiplePageResult(), Serializable {    //订单列表
    var result: List<OrderInfo> = listOf()
}
