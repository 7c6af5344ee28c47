/*
 * Serializable payload with one flag, onlyConfig, which defaults to false.
 */
package co.pririno.model

import java.io.Serializable

class AdsPost : Serializable {
    var onlyConfig = false
}
