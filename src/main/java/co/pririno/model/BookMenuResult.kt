/*
 * Serializable menu record with id, display order, three names, banner, abstract, books and count.
 */
package co.pririno.model

import java.io.Serializable

class BookMenuResult :Serializable{
    var id:Long = 0
    var showOrder:Int = 0
    var name = ""
    var nameTc = ""
    var nameEn = ""
    var bannerUrl = ""
    var listAbstract = ""
    var books = listOf<LibraryBook>()
    var bookCount = 0
}
