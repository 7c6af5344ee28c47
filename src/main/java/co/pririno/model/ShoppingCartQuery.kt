/*
 * Serializable class that declares no fields or members of its own.
 */
package co.pririno.model

import java.io.Serializable

class ShoppingCartQuery : Serializable {

}
