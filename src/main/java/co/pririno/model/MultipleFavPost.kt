/*
 * Serializable id collection; the single-id constructor wraps it in a one-element list.
 */
package co.pririno.model

import java.io.Serializable

class MultipleFavPost : Serializable {

    var list: Collection<Int>

    constructor(id: Int) {
        list = listOf(id)
    }

    constructor(list: Collection<Int>) {
        this.list = list
    }
}
