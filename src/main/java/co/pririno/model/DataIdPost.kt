/*
 * Request body carrying only a dataId, shared by comment like and delete.
 */
package co.pririno.model

import java.io.Serializable

class DataIdPost (
    val dataId: Int
) : Serializable
