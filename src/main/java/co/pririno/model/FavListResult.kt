/*
 * Subclass of RestResult whose result is a list of FavMoreResult, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class FavListResult : RestResult(), Serializable {
    var result: List<FavMoreResult> = listOf()
}
