package co.pririno.model

import java.io.Serializable

class DownloadLibraryBookPost : Serializable {
    @serialization.JsonName("borrowId")
    var borrowId: Long = 0
}
