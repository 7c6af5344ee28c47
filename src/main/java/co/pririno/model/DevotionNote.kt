/*
 * Devotion note record for one user, book and day, with timestamps and a three-part body.
 */
package co.pririno.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DevotionNote(
        var email: String,
        var bookId: Int,
        var day: Int
) : Serializable {
    var dayName: String = ""
    var updateTime: Long = 0
    var createTime: Long = 0
    /**
     * Gson maps this to the JSON key isDeleted.
     */
    @SerializedName("isDeleted")
    var deleted = 0
    var doneStatus: Boolean = false

    var note: DevotionNoteContent = DevotionNoteContent()
}
