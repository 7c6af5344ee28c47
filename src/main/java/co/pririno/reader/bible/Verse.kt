/*
 * Room entity for one verse of one translation, whose text is stored as an AES/CBC-encrypted blob.
 * getText decrypts it with the key and IV held in the companion object. setKeys must fill these
 * from hex strings before any verse is read; otherwise the lateinit key throws.
 */
package co.pririno.reader.bible

import androidx.room.ColumnInfo
import androidx.room.Entity

import java.io.Serializable

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Entity(tableName = "Verse", primaryKeys = ["bcv", "translation"])
class Verse : Serializable {

    @ColumnInfo(name = "bcv")
    var bcv: Long = 0

    @ColumnInfo(name = "translation", index = true)
    var translation: Int = 0

    @ColumnInfo(name = "book")
    var book = 0

    @ColumnInfo(name = "chapter")
    var chapter = 0

    @ColumnInfo(name = "verse")
    var verse = 0

    @ColumnInfo(name = "data", typeAffinity = ColumnInfo.BLOB)
    var data = ByteArray(0)

    fun getText() : String {
        return decrypt(data)
    }


    companion object {

        /**
         * One array shared by all verses and overwritten in place by setKeys.
         */
        val iv = ByteArray(16)

        lateinit var secretKey : SecretKey


        /**
         * The key is rewrapped as an AES SecretKeySpec from its encoded bytes. A key of invalid
         * length makes init throw, and wrong padding makes doFinal throw.
         */
        fun crypt(input: ByteArray, key: SecretKey, iv: ByteArray, encrypt: Boolean): ByteArray {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, SecretKeySpec(key.encoded, "AES"), IvParameterSpec(iv))
            return cipher.doFinal(input)
        }


        /**
         * Each pair of hex digits becomes one byte, e.g. "0aff" gives 10 and -1; an odd length
         * fails the check.
         */
        fun String.hexToBytes(): ByteArray {
            check(length % 2 == 0) { "Must have an even length" }

            return chunked(2)
                .map { it.toInt(16).toByte() }
                .toByteArray()
        }


        fun decrypt(cipherText: ByteArray): String {
            return String(crypt(cipherText, secretKey, iv, false), Charsets.UTF_8)
        }


        fun setKeys(k: String, ivStr: String) {
            val aesKey = k.hexToBytes()
            secretKey = SecretKeySpec(aesKey, 0, aesKey.size, "AES")

            // set the IV
            System.arraycopy(
                ivStr.hexToBytes(),
                0,
                iv,
                0,
                iv.size
            )
        }

    }

}
