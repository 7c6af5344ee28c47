/*
 * Holds ApiService.submitOrder as a suspend function from an OrderSubmitPost to an
 * OrderSubmitResult.
 */
package life.tti.readerui.activity

import co.pririno.model.ApiService
import co.pririno.model.OrderSubmitPost
import co.pririno.model.OrderSubmitResult

private val submitRef = ApiService::submitOrder as suspend (ApiService, OrderSubmitPost) -> OrderSubmitResult
