/*
 * Paged library query; keyword is nullable, so null stays distinct from an empty string.
 */
package co.pririno.model

import java.io.Serializable

class LibraryPost : Serializable {
    var page = 1// 分頁加載 默認第1頁
    var libraryId = 0L // 藏書庫ID
    var keyword: String? = null
    var categoryId = 0
}
