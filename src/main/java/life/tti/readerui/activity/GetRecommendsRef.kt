/*
 * Exposes ApiService.listInBookRecommendations inside the module as a suspend function from a
 * SingleBookPost to a list result of BookItem.
 */
package life.tti.readerui.activity

import co.pririno.model.ApiService
import co.pririno.model.BookItem
import co.pririno.model.ObjectListResult
import co.pririno.model.SingleBookPost

internal val getRecommendsRef = ApiService::listInBookRecommendations as suspend (ApiService, SingleBookPost) -> ObjectListResult<BookItem>
