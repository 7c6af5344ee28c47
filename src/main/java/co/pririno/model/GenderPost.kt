/*
 * Serializable holder of a single integer sex value, 0 by default.
 */
package co.pririno.model

import java.io.Serializable

class GenderPost: Serializable {
    var sex: Int = 0
}
