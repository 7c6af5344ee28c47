/*
 * Describes one subscription and maps it to a MenuItem2 through the folder getter, which picks an
 * item by rentLang and rentType and stamps it with orderNum and dataId.
 */
package co.pririno.model

import java.io.Serializable
import life.readerui.MenuItem2

open class SubscribeInfo : Serializable {
    var orderNum: String = ""
    var dataId: Int = 0
    var rentType: Int = 2 // 1-based index into the folder list
    var isAuto: Int = 0
    var rentLang: Int = 1
    var isValid: Int = 0
    var expiredAt: Long = 0

    val folder: MenuItem2
        get() {
            // rentLang 1 selects the first list, 2 the second, and any other value throws; with
            // the defaults rentLang 1 and rentType 2 the result is Help.
            val item = when (rentLang) {
                1 -> {
                    // A rentType outside 1 to 3 throws IndexOutOfBoundsException; apply writes
                    // label and selection onto the chosen item before it is returned.
                    listOf(MenuItem2.Home, MenuItem2.Help, MenuItem2.Settings2)[rentType - 1].apply {
                        label = orderNum
                        selection = dataId
                    }
                }
                2 -> {
                    // Example: rentLang 2 with rentType 3 gives About, labelled with orderNum and
                    // selected as dataId.
                    listOf(MenuItem2.Library, MenuItem2.Search, MenuItem2.About)[rentType - 1].apply {
                        label = orderNum
                        selection = dataId
                    }
                }
                else -> throw IllegalStateException("")
            }
            return item
        }
}
