/*
 * RestResult subtype adding paging counters, all starting at zero.
 */
package co.pririno.model

import java.io.Serializable

open class MutiplePageResult : RestResult(), Serializable {
    var currentPage: Int = 0
    var pageSize: Int = 0
    var totalPage: Int = 0
    var totalRecord: Int = 0
}
