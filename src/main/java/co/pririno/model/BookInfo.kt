/*
 * Holds a book's descriptive metadata as a serializable object, with computed views over the
 * author and word-count strings. Gson maps the JSON key isbn onto identifier. clone copies another
 * instance's values into this one, and the companion's parseAuthors turns the '#'-separated author
 * string into a list.
 */
package co.pririno.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class BookInfo: Serializable {
    constructor() {
        fileName = ""
        name = ""
        author = ""
        language = ""
        bookLanguage = ""
        imgUrl = ""
        identifier = ""
        version = ""
        wordCount = ""
    }

    /**
     * Overwrites this instance field by field instead of returning a new object, so a property
     * added later is only copied if it is also added here.
     */
    fun clone(old: BookInfo) {
        fileName = old.fileName
        name = old.name
        author = old.author
        bookId = old.bookId
        language = old.language
        bookLanguage = old.bookLanguage
        imgUrl = old.imgUrl
        identifier = old.identifier
        version = old.version
        canTts = old.canTts
        publisherId = old.publisherId
        publisherName = old.publisherName
        bibleVersion = old.bibleVersion
        wordCount = old.wordCount
    }

    var bookId = 0

    var fileName: String

    var name: String

    var author: String

    var language: String

    var bookLanguage: String

    var imgUrl: String

    @SerializedName("isbn")
    var identifier: String

    var version: String?

    var canTts: Int = 0


    val authorList: List<String>
        get() = Companion.parseAuthors(author)

    val authorStr: String
        get() = author.replace("#", " ")

    /**
     * Reads only the first run of digits and multiplies it by 1000, so "12.5" gives 12000 and a
     * string with no digits gives 0.
     */
    val wordCountInt: Int
        get() {
            var finalCount = 0
            val matches = Regex("(\\d+)").find(wordCount)
            matches?.let {
                finalCount = it.groups[1]!!.value.toInt() * 1000
            }
            return finalCount
        }

    var publisherId: Int? = null
    var publisherName: String? = null
    var bibleVersion: Int? = null
    var wordCount : String = ""

    companion object {
        /**
         * Splits on '#'. A token ending in ' 等' or ' 编' loses those two characters and is trimmed,
         * and a token that is only 等, 编 or 编著 is dropped; e.g. "A 编#等#B" gives [A, B].
         */
        fun parseAuthors(author: String) : List<String> {
            val authors = ArrayList<String>()
            val splitAuthors = author.split("#")
            for(a in splitAuthors) {
                if(a.endsWith(" 等") || a.endsWith(" 编")) {
                    authors.add(a.substring(0, a.length - 2).trim())
                }
                else if(a.trim() == "等" || a.trim() == "编" || a.trim() == "编著") {
                    //skip
                }
                else {
                    authors.add(a)
                }
            }
            return authors
        }
    }
}
