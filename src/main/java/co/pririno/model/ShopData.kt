/*
 * Carries the shop home page content: banners, several ShopBookSet menus, top categories and an
 * editor book list, each starting as an empty list.
 */
package co.pririno.model

import java.io.Serializable

class ShopData : Serializable {
    var shopBanners: List<BannerInfo> = emptyList()
    var shopMenu: List<ShopBookSet> = emptyList()
    var shopBottomMenu: List<ShopBookSet> = emptyList()
    var shopTopMenu: List<ShopBookSet> = emptyList()
    var shopSet: List<ShopBookSet> = emptyList()
    var shopTopCategories: List<ShopCategory> = emptyList()
    var topBanners: List<BannerInfo> = emptyList()
    /**
     * Declared val, so code can read but not reassign it; every other field here is var.
     */
    val topBlogs: List<BannerInfo> = emptyList()
    var editorList: List<BookItem> = emptyList()
}
