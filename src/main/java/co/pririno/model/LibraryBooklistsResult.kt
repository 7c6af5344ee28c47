/*
 * Extends MutiplePageResult with a BookMenuResult list that is empty by default rather than null.
 */
package co.pririno.model

import java.io.Serializable

/**
 * 获取图书列表的result类
 */
class LibraryBooklistsResult : MutiplePageResult(), Serializable {
    var result = listOf<BookMenuResult>()
}
