/*
 * Extends ReserveBookPost with sort field and direction, both set from decoded strings.
 */
package co.pririno.model

import java.io.Serializable

import life.readerui.StringCipher

class BorrowPost:ReserveBookPost(),Serializable{
    var sortBy = StringCipher.decode(byteArrayOf(), byteArrayOf())
    var sortDirection = StringCipher.decode(byteArrayOf(), byteArrayOf())
}
