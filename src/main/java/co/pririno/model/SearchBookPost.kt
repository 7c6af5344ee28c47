/*
 * Serializable search request in which page starts at 1 and name and email start empty.
 */
package co.pririno.model

import java.io.Serializable

class SearchBookPost : Serializable{
    var page = 1
    var name = ""
    var email = ""
}
