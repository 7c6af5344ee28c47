package life.readerui.bookshelf

import life.readerui.StringCipher

data class BookshelfEntry2(
    val id:Int,
    val title: String,
    val author: String,
    val filePath: String = "",
    val progress: Double? = null,
    val favorite: Boolean = false,
    val coverUrl: String = "",
    val localFileName: String = "",
    val description: String= StringCipher.transform(byteArrayOf(), byteArrayOf()),
    val format: String = "",
    val subtitle: String? = null,
    val publisher: String? = null,
    val hidden: Boolean = false,
    val rating: Float? = null,
    val downloaded: Boolean = false,
    val pageCount: Int? = null,
    val fileSize: Long? = null,
    val language: String? = null,
    val fontSize: Int=0,
    val lineSpacing: Int=0,
    val theme: String? = null,
    val addedAt: Long=0,
    val openedAt: Long=0,
    val lastReadAt: Long=0,
    val position: Long=0,
    val starred: Boolean = false,
)
