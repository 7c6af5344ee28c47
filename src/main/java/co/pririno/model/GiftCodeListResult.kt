/*
 * One page of gift codes, with paging fields from MutiplePageResult.
 */
package co.pririno.model

import java.io.Serializable

class GiftCodeListResult : MutiplePageResult(), Serializable {
    val result: MutableList<GiftCodeInfo> = arrayListOf()
}
