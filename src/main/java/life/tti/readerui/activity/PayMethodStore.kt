/*
 * Persists and restores the account's chosen payment method in SharedPreferences named after the
 * signed-in e-mail. The key helpers join a fixed prefix with up to the first four characters of
 * SessionState.email. getPayMethod reads a boolean flag to pick between the two Alipay types, then
 * returns a CreditCard method instead when the stored selected card number matches a card in the
 * stored list. Objects are written as Java serialization, then Base64, then CardEncryptor, and
 * read back in reverse order. SessionState.email must be set before any of these functions run.
 */
package life.tti.readerui.activity

import android.content.Context
import android.util.Base64
import co.pririno.model.CardInfo
import co.pririno.model.PayMethod
import co.pririno.model.PayMethodType
import crypto.CardEncryptor
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.io.StreamCorruptedException
import life.tti.common.model.SessionState
import life.readerui.StringCipher

@JvmField
val cardListPrefix: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
@JvmField
val cardNumberPrefix: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
@JvmField
val alipayHkPrefix: String = StringCipher.transform(byteArrayOf(), byteArrayOf())
@JvmField
val prefsPrefix: String = StringCipher.transform(byteArrayOf(), byteArrayOf())

// Keys are scoped to the account by the first four characters of the e-mail.
fun cardListKey(): String {
    val sb = StringBuilder()
    sb.append(alipayHkPrefix)
    sb.append(SessionState.email.substring(0, if (SessionState.email.length <= 4) SessionState.email.length else 4))
    return sb.toString()
}

fun cardNumberKey(): String {
    val sb = StringBuilder()
    sb.append(cardListPrefix)
    sb.append(SessionState.email.substring(0, if (SessionState.email.length <= 4) SessionState.email.length else 4))
    return sb.toString()
}

fun alipayHkKey(): String {
    val sb = StringBuilder()
    sb.append(cardNumberPrefix)
    sb.append(SessionState.email.substring(0, if (SessionState.email.length <= 4) SessionState.email.length else 4))
    return sb.toString()
}

fun prefsName(): String {
    return StringCipher.transform(byteArrayOf(), byteArrayOf()) + SessionState.email
}

fun readBooleanPref(context: Context, prefsName: String, key: String): Boolean {
    val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    return sharedPreferences.getBoolean(key, false)
}

fun getPayMethod(context: Context): PayMethod {
    // A key that was never written reads as false, which selects PayMethodType.Alipay.
    val alipayHk = readBooleanPref(context, prefsName(), alipayHkKey())
    val payMethod = PayMethod(if (alipayHk) {
        PayMethodType.AlipayHK
    } else {
        PayMethodType.Alipay
    })
    // A missing or unreadable entry becomes an empty list or an empty string, so the method keeps
    // the Alipay type chosen above.
    val cardList = readSerializable(context, prefsName(), cardListKey()) as ArrayList<CardInfo>? ?: arrayListOf()
    val cardNumber = readSerializable(context, prefsName(), cardNumberKey()) as String? ?: ""
    if (cardList.isNotEmpty() && cardNumber.isNotEmpty()) {
        for (cardInfo in cardList) {
            // The first card whose number equals the stored one wins, and its CardInfo is attached
            // to a new CreditCard method that replaces the Alipay one.
            if (cardNumber == cardInfo.cardNumber) {
                val payMethod = PayMethod(PayMethodType.CreditCard)
                payMethod.cardInfo = cardInfo
                return payMethod
            }
        }
    }
    return payMethod
}

// Values are stored as encrypted Base64 of a Java-serialized object.
fun readSerializable(context: Context, prefsName: String, key: String): Serializable? {
    var result: Serializable? = null
    val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    val str = sharedPreferences.getString(key, "")
    // A missing key returns the "" default, so absent data yields null instead of reaching
    // decryption.
    if (str!!.isEmpty()) {
        return null
    }
    try {
        // Decryption runs before Base64 and object decoding, the reverse of writeSerializable; any
        // of the three caught exceptions is logged and leaves the result null.
        result = decodeSerializable(CardEncryptor().decrypt(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()), str))
    } catch (e: StreamCorruptedException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    }

    return result
}

fun writeSerializable(context: Context, prefsName: String, key: String, value: Serializable) {
    val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    try {
        val encodedValue = encodeSerializable(value)
        editor.putString(key, CardEncryptor().encrypt(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()), encodedValue))
        // commit writes synchronously; if encoding throws, nothing is written and the exception is
        // only logged.
        editor.commit()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

fun writeSerializableWithFlag(context: Context, prefsName: String, key: String, value: Serializable, alipayHk: Boolean = false) {
    val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    try {
        // The flag is staged in the same editor as the value, so one commit stores both; with the
        // default, the flag is reset to false.
        editor.putBoolean(alipayHkKey(), alipayHk)
        val encodedValue = encodeSerializable(value)
        editor.putString(key, CardEncryptor().encrypt(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()), encodedValue))
        editor.commit()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

@Throws(IOException::class)
fun encodeSerializable(value: Serializable): String {
    var result: String? = null
    val byteArrayOutputStream = ByteArrayOutputStream()
    val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
    objectOutputStream.writeObject(value)
    val bytes = byteArrayOutputStream.toByteArray()
    // NO_WRAP yields a single line with no line breaks, and decodeSerializable decodes with the
    // same flag.
    result = String(Base64.encode(bytes, Base64.NO_WRAP))
    objectOutputStream.close()
    return result
}

@Throws(IOException::class, ClassNotFoundException::class)
fun decodeSerializable(value: String): Serializable {

    val temp = value.toByteArray()
    var bytes: ByteArray? = null
    bytes =Base64.decode(temp, Base64.NO_WRAP)
    val byteArrayInputStream = ByteArrayInputStream(bytes)
    val objectInputStream = ObjectInputStream(byteArrayInputStream)
    objectInputStream.close()
    return objectInputStream.readObject() as Serializable
}
