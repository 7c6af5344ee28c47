/*
 * Serializable holder of six image URL strings, a Cn and an Hk one per topic, all empty by
 * default.
 */
package life.tti.readerui.activity

import java.io.Serializable

class SpiritImgUrls(
    var benifitImgCn: String = "",
    var benifitImgHk: String = "",
    var whyImgCn: String = "",
    var whyImgHk: String = "",
    var lectioDivinaImgCn: String = "",
    var lectioDivinaImgHk: String = ""
) : Serializable
