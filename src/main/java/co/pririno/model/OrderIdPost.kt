/*
 * Request body that carries a single order ID and is Serializable.
 */
package co.pririno.model

import java.io.Serializable

class OrderIdPost(
    var orderId: Int
) : Serializable
