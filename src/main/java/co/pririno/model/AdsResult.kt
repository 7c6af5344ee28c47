/*
 * Paged result whose result field starts as a fresh Ads instance.
 */
package co.pririno.model

import java.io.Serializable

import life.tti.readerui.activity.Ads

class AdsResult : MutiplePageResult(), Serializable {
    var result: Ads = Ads()
}
