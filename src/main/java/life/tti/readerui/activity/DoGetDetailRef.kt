/*
 * Holds ApiService.getShopBookInfo as a suspend function from a SingleBookPost to a
 * BookDetailResult.
 */
package life.tti.readerui.activity

import co.pririno.model.ApiService
import co.pririno.model.BookDetailResult
import co.pririno.model.SingleBookPost

private val doGetDetailRef = ApiService::getShopBookInfo as suspend (ApiService, SingleBookPost) -> BookDetailResult
