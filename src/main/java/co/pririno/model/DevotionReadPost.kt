/*
 * Request body naming a book and current day, with an email and a random string.
 */
package co.pririno.model

import life.readerui.ByteTransforms
import java.io.Serializable

class DevotionReadPost(
        var bookId: Int,
        val currentDay: Int
) : Serializable {
    var email: String = ""

    var random: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
}
