/*
 * Seals a book's identifying fields into an encrypted JSON card and later checks the card against
 * the book. fillSecurityFields sets two random 8-character strings, then encrypts them with the
 * email, id and added time. verifyBookInfo decrypts with the same key and IV and parses the JSON
 * through Gson into BookInfoFields. It then requires every field to match, allowing the added time
 * a small tolerance.
 */
package co.pririno.model

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import crypto.CardEncryptor
import life.tti.common.model.UserInfoSecurity
import java.io.Serializable
import java.text.ParsePosition
import java.text.SimpleDateFormat

object BookInfoSecurity {
    private val TAG = BookInfoSecurity::class.java.simpleName

    /**
     * The random fields must be assigned before encryptBookInfo runs, because the card embeds
     * their current values.
     */
    fun fillSecurityFields(book: Book) {
        val uiSecurity = UserInfoSecurity
        book.fieldOne = uiSecurity.randomString(8)
        book.fieldTwo = uiSecurity.randomString(8)
        book.bookInfo = encryptBookInfo(book)
    }

    fun encryptBookInfo(book: Book) : String {

        val json = """{
    "fieldOne": "${book.fieldOne}",
    "fieldTwo": "${book.fieldTwo}",
    "email": "${book.email}",
    "bookId": ${book.bookId.toString()},
    "bookAdd": "${book.addedTime.toString()}"
}"""

        // If encryption fails, the error is logged and the empty string is returned, which
        // verifyBookInfo rejects through its bookInfo.isEmpty check.
        var card = ""
        try {
            card = CardEncryptor().encrypt("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY", json)
        } catch (e : Exception) {
            Log.e(TAG, e.message!!)
        }
        return card
    }

    class BookInfoFields : Serializable {
        var fieldOne: String? = null
        var fieldTwo: String? = null
        var email: String? = null
        var bookId: Int = 0
        var bookAdd: String? = null
    }

    /**
     * bookAdd为时间字符串，有两种格式：yyyyMMdd HH:mm:ss 或数字
     */
    fun compareAddedTime(bookAdd: String?, addedTime: Long) : Int {
        var bookAdd = bookAdd!!
        // A value containing a colon is parsed to epoch milliseconds in the default time zone; any
        // other value is read as a plain number. Values less than 2000 apart count as equal: 13000
        // against 10000 gives 1, and 11500 against 10000 gives 0.
        if(bookAdd.contains(":")) {
            bookAdd = SimpleDateFormat("yyyyMMdd HH:mm:ss").parse(bookAdd, ParsePosition(0)).time.toString()
        }
        val timeDiff = bookAdd.toLong() - addedTime
        if(timeDiff >= 2000){
            //book add time is newer
            return 1
        }
        else if(timeDiff <= -2000){
            //current add time is newer
            return -1
        }
        else
        {
            //equal
            return 0
        }
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON; the caller casts the
     * result back to BookInfoFields.
     */
    fun parseBookInfoFields(json : String) : Any? {
        val gson = Gson()
        try {
            return gson.fromJson(json, BookInfoFields::class.java)
        } catch (e : JsonSyntaxException) {
            Log.e(TAG, "对服务器响应进行Json解析时报错")
            return null
        }
    }

    fun verifyBookInfo(book: Book) : Boolean{
        // A book with an empty field or a zero added time fails before decryption is tried. A
        // decryption error becomes an empty string and fails too.
        val info: String = when {
            book.fieldOne.isEmpty()
                    || book.fieldTwo.isEmpty()
                    || book.addedTime == 0.toLong()
                    || book.bookInfo.isEmpty() -> return false
            else -> {
                try {
                    CardEncryptor().decrypt(
                        "YOUR_AES_KEY_16B",
                        "YOUR_AES_IV_16BY",
                        book.bookInfo
                    )
                } catch (e: Exception) {
                    Log.e(TAG, e.message!!)
                    ""
                }
            }
        }

        if(info.isEmpty()) return false
        val fields = parseBookInfoFields(info) as BookInfoFields?

        return fields?.let { f ->
            f.fieldOne!! == book.fieldOne
                    && f.fieldTwo!! == book.fieldTwo
                    && f.email!! == book.email
                    && f.bookId == book.bookId
                    && compareAddedTime(f.bookAdd, book.addedTime) == 0
        } ?: false
    }
}
