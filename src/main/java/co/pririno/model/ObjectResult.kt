/*
 * Wraps one Serializable payload in a RestResult, and result must be assigned before it is read.
 */
package co.pririno.model

import java.io.Serializable

class ObjectResult<T : Serializable> : RestResult() {
    lateinit var result: T
}
