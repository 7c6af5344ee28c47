/*
 * A ShopCategory that also carries optional banner and book cover URLs, both null by default.
 */
package co.pririno.model

import java.io.Serializable

class ShopBookSet : ShopCategory(), Serializable {
    var bannerUrl: String? = null
    var bookCoverUrl: String? = null
}
