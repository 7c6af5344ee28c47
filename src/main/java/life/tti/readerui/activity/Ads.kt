/*
 * Serializable holder of ad, notice, spirit image and group book data. Lists start empty and
 * numbers start at zero, and rents cannot be reassigned but can be changed in place.
 */
package life.tti.readerui.activity

import co.pririno.model.SubscribeInfo
import java.io.Serializable

class Ads : Serializable {
    var adList: List<AdsInfo> = emptyList()
    var page: Int = 0
    var noticeMsgList: List<NoticeInfo> = emptyList()
    var latestNoticeTime: Long = 0L
    var spiritImg: SpiritImgUrls = SpiritImgUrls()
    var spiritTime: Long = 0L
    val rents: MutableList<SubscribeInfo> = ArrayList<SubscribeInfo>()
    var books: MutableList<GroupBookInfo> = ArrayList<GroupBookInfo>()
}
