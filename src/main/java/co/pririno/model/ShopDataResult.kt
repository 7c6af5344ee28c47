/*
 * Response that wraps a ShopData payload, which starts as an empty ShopData.
 */
package co.pririno.model

import java.io.Serializable

class ShopDataResult : RestResult(), Serializable {
    var result: ShopData = ShopData()
}
