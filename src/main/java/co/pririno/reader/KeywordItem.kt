/*
 * A serializable record pairing a keyword string with a numeric time.
 */
package co.pririno.reader

import java.io.Serializable

class KeywordItem(
    var keyword: String = "",
    var time: Long = 0
): Serializable {

}
