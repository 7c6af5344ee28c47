/*
 * Request holding a libraryId and a booksLimit that defaults to 6.
 */
package co.pririno.model

import java.io.Serializable

/**
 * 获取图书列表Post类
 */
class LibraryBooklistPost : Serializable {
    var libraryId = 0L
    var booksLimit = 6
}
