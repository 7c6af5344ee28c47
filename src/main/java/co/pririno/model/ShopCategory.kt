/*
 * Holds a shop category with names in three languages and its book records; localizedNameString
 * compares ReaderCache.getLocaleName() against three values from ByteTransforms.transform to pick
 * a name.
 */
package co.pririno.model

import android.content.Context
import java.io.Serializable
import life.readerui.ByteTransforms
import life.readerui.ReaderCache

open class ShopCategory : Serializable {
    var categoryId: Int = 0
    var categoryNameTc: String? = null
    var categoryNameSc: String? = null
    var categoryNameEn: String? = null
    var records: List<BookItem> = emptyList()

    fun localizedNameString(context: Context): String {

        // The first matching branch wins; a locale that matches none, or a chosen name that is
        // null, gives an empty string.
        return when (ReaderCache.getLocaleName()) {

            ByteTransforms.transform(byteArrayOf(),byteArrayOf()) -> categoryNameEn
            ByteTransforms.transform(byteArrayOf(),byteArrayOf()) -> categoryNameSc
            ByteTransforms.transform(byteArrayOf(),byteArrayOf()) -> categoryNameTc
            else -> null
        } ?: ""
    }

}
