/*
 * Serializable holder of one reservation id, which stays zero until set.
 */
package co.pririno.model

import java.io.Serializable

class CancelReservePost : Serializable{
    var reservationId : Int = 0
}
