/*
 * One page of HighlightSync records, with paging fields from MutiplePageResult.
 */
package co.pririno.model

import java.io.Serializable

class HighlightSyncResult : MutiplePageResult(), Serializable {
    var result: List<HighlightSync> = listOf()
}
