/*
 * Subclass of RestResult whose result holds a FavResult, null until set.
 */
package co.pririno.model

import java.io.Serializable

class FavAddResult : RestResult(), Serializable {
    var result: FavResult? = null
}
