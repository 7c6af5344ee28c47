/*
 * Shelf payload pairing an editor book list with shop categories; both start empty.
 */
package co.pririno.model

import java.io.Serializable

class ShopShelfList : Serializable {
    var editorList: List<BookItem> = emptyList()
    var shopCategories: List<ShopCategory> = emptyList()
}
