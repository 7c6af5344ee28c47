/*
 * Holds a category's id and name as a Serializable value; menuId starts null.
 */
package life.tti.readerui.bookstore

import java.io.Serializable

class ShopCategoryInfo(
    val categoryId: Int,
    val categoryName: String,
) : Serializable {
    companion object {
        const val CATEGORY_ID_FOR_EDITOR_SELECT = -100
    }
    var menuId: Int? = null
}
