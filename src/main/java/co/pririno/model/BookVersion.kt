/*
 * Holds an optional id, three non-null strings, two nullable ones.
 */
package co.pririno.model

import java.io.Serializable

class BookVersion:Serializable{
    var id:Int? = null
    var name = ""
    var value = ""
    var other = ""
    var third:String? = null
    var fourth:String? = null
}
