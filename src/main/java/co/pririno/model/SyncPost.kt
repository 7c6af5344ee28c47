/*
 * Serializable request body carrying an update timestamp and an email.
 */
package co.pririno.model

import java.io.Serializable

class SyncPost : Serializable {
  var updateTime: Long = 0
  var email = ""
}
