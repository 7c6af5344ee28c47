/*
 * Request body holding a borrow ID, which Gson serializes as borrowId.
 */
package co.pririno.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DownloadLibraryBookPost : Serializable {
    @SerializedName("borrowId")
    var borrowId: Long = 0
}
