/*
 * Mutable lists splitting BookItems into bought and not-bought groups.
 */
package co.pririno.model

import java.io.Serializable

    class BookSetBuyData:Serializable{
    val buyList:MutableList<BookItem> = mutableListOf()
    val notBuyList:MutableList<BookItem> = mutableListOf()
}
