/*
 * Filter set for a paged book query, where every filter starts as null and initFromMenu fills in
 * exactly one of them for each menu id it knows. The branch is chosen first by DefaultStore.store
 * and then by the menu id, so the same id can mean different filters in different stores. Ids
 * without a case change nothing, and earlier values are never cleared.
 */
package co.pririno.model

import java.io.Serializable

import life.readerui.DefaultStore
import life.readerui.StringCipher

class BookQuery:PagedPost(),Serializable{

    /**
     * Null means the filter is unset, and initFromMenu never touches setId, categoryId,
     * discountType or orderBy.
     */
    var setId:Int? = null
    var categoryId:Int? = null
    var discountType:Int? = null
    var publisherId:Int? = null
    var bookLanguage:String? = null
    var salesModel:Int? = null
    var freeType:Int? = null
    var specialOffer:Int? = null
    var orderBy:Int? = null

    // 按菜单 ID 设置查询条件，不同商店的菜单不同
    fun initFromMenu(menuId:Int){
        // Example: menu 4 sets specialOffer = 1 under Store.Normal but sets a bookLanguage value
        // under Store.Google.
        when(DefaultStore.store){
            Store.Normal->{
                when (menuId) {
                    2 -> {
                        publisherId = 1
                    }
                    //免费图书
                    3 -> {
                        freeType = 1
                    }
                    //特价图书
                    4 -> {
                        specialOffer = 1
                    }
                    // Menus 5 to 7 differ only in the decoded string given to bookLanguage.
                    5 -> {
                        bookLanguage = StringCipher.decode(byteArrayOf(), byteArrayOf())
                    }
                    6 -> {
                        bookLanguage = StringCipher.decode(byteArrayOf(), byteArrayOf())
                    }
                    7 -> {
                        bookLanguage = StringCipher.decode(byteArrayOf(), byteArrayOf())
                    }
                    8 -> {
                        salesModel = 1
                    }
                }
            }
            Store.Google->{
                when(menuId){
                    2->{
                        publisherId = 1
                    }
                    //免费
                    3->{
                        freeType = 1
                    }
                    4->{
                        bookLanguage = StringCipher.decode(byteArrayOf(), byteArrayOf())
                    }
                    5->{
                        bookLanguage = StringCipher.decode(byteArrayOf(), byteArrayOf())
                    }
                    6->{
                        bookLanguage = StringCipher.decode(byteArrayOf(), byteArrayOf())
                    }
                }
            }
        }
    }
}
