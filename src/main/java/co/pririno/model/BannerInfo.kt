/*
 * Serializable banner record with image URL, target URL and title, all defaulting empty.
 */
package co.pririno.model

import java.io.Serializable

class BannerInfo : Serializable {
    var imgUrl: String = ""
    var toUrl: String = ""
    var title: String = ""

}
