/*
 * Paged request body that adds an order number to the PagedPost fields.
 */
package co.pririno.model

import java.io.Serializable

class SubscribeBooksPost(
    var orderNum: String
): PagedPost(), Serializable {
}
