/*
 * Builds a string key by joining three parts in order: a transformed prefix, a transformed part
 * chosen by the selected flag, and the book set's categoryId.
 */
package life.tti.readerui.bookstore

import co.pririno.model.ShopBookSet
import life.readerui.ByteTransforms

class BookSetKey(val bookSet: ShopBookSet, private val selected: Boolean) {

    fun buildKey(): String {
        val prefix = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        val selectedPart = if (selected) {
            ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        } else {
            ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        }
        return prefix + selectedPart + bookSet.categoryId
    }
}
