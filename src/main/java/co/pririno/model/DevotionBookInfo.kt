package co.pririno.model

import java.io.Serializable
import java.util.BitSet

open class DevotionBookInfo (
        var bookId: Int,              // Book id
        var name: String,             // Book title
        var author: String,           // Book author
        var days: Int,                // Book item count

        ) : Serializable {

    var order = 0            // Display order

    var bookImgUrl = ""
    var infoImgUrl = ""
    var toBuyImgUrl = ""            // 购买图片
    var slogan = ""                 // slogan
    var languageType = BookLanguage.Unknown
    var copyright = ""                // 版权信息
    var bookDescription = ""
    var authorDescription = ""             // 作者介绍

    // Days that have data; null means every day has data
    @Transient
    var dataBits: BitSet? = null

    fun hasData(d: Int): Boolean {
        if (d < 0 || d >= days) {
            return false
        }
        if (dataBits == null) {
            return true
        }

        if (d >= dataBits!!.length()) {
            return false
        }

        return dataBits!!.get(d)
    }

}
