/*
 * A serializable REST result whose payload is a single boolean flag.
 */
package co.pririno.model

import java.io.Serializable

class FavoriteResult : RestResult(), Serializable {
    var result: Boolean = false
}
