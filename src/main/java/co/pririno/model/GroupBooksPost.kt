package co.pririno.model

import java.io.Serializable

class GroupBooksPost : Serializable {
    var list: List<Int> = arrayListOf()
    var groupName: String = ""
}
