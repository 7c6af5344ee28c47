/*
 * Paged result whose list elements must be Serializable types.
 */
package co.pririno.model

import java.io.Serializable

class ObjectListResult<T : Serializable> : MutiplePageResult() {
    val result: MutableList<T> = ArrayList<T>()
}
