/*
 * Serializable settings for one ad: image and link target, countdown seconds, skip-button and
 * animation types, and begin and end times.
 */
package life.tti.readerui.activity

import java.io.Serializable
import life.readerui.StringCipher

class AdsInfo(
    var skipBtnType: Int = 3,
    var duration: Long = 4, // seconds
    var animationType: Int = 0,
    var imgUrl: String = "",
    var toUrl: String =
        StringCipher.transform(byteArrayOf(), byteArrayOf()),
    var endDate: Long = 4102376400000L, // ads end date
    var beginDate: Long = 0L,
) : Serializable
