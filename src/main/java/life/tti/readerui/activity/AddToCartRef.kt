/*
 * Holds ApiService.addToCart as a typed suspend function reference returning RestResult.
 */
package life.tti.readerui.activity

import co.pririno.model.ApiService
import co.pririno.model.MultipleBookPost
import co.pririno.model.RestResult

private val addToCartRef = ApiService::addToCart as suspend (ApiService, MultipleBookPost) -> RestResult
