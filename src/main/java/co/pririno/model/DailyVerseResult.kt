/*
 * Page of daily verses: paging fields come from MutiplePageResult, and result defaults to empty.
 */
package co.pririno.model

import java.io.Serializable

class DailyVerseResult : MutiplePageResult(), Serializable {
    val result: List<DailyVerseItem> = arrayListOf<DailyVerseItem>()
}
