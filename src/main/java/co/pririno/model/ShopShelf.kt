/*
 * Response whose shelf payload is nullable and stays null until assigned.
 */
package co.pririno.model

import java.io.Serializable

class ShopShelf : RestResult(), Serializable {
    var result: ShopShelfList? = null
}
