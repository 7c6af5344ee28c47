/*
 * Paged result whose result list holds items of any type T.
 */
package co.pririno.model

import java.io.Serializable

class ObjectArrayResult<T> : MutiplePageResult(), Serializable {
    val result: MutableList<T> = ArrayList()
}
