/*
 * Subclass of RestResult whose result is a plain string, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class FavCancelResult : RestResult(), Serializable {
    var result = ""
}
