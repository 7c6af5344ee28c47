/*
 * Request pairing a mutable list of integers with a group name.
 */
package co.pririno.model

import java.io.Serializable

class GroupBooksPost : Serializable {
    var list: MutableList<Int> = arrayListOf()
    var groupName: String = ""
}
