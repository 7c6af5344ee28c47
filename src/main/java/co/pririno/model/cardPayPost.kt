/*
 * Serializable holder pairing an order number with a card signature.
 */
package co.pririno.model

import java.io.Serializable

class cardPayPost(var orderNum: String, var cardSign: String) : Serializable
