/*
 * Converts the user-info part of SessionState to JSON, encrypts it with CardEncryptor, and
 * reverses both steps on load. The key is derived from SessionState.sessionId on every call and is
 * passed with the constant salt, so encode and decode agree only while sessionId is unchanged.
 * UserInfoFields carries the data: make copies SessionState into it before encoding, and restore
 * copies it back after decoding. Errors are caught and logged rather than thrown, so encode gives
 * an empty string and decode gives null.
 */
package life.tti.common.model

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import crypto.CardEncryptor
import org.apache.commons.lang3.RandomStringUtils

/*
 * 个人信息安全模块
 */
object UserInfoSecurity {
    private val TAG = UserInfoSecurity::class.java.simpleName

    // 个人信息加解密用的盐
    private const val CARD_KEY_SALT = "USER_INFO_SALT_PLACEHOLDER"

    /**
     * 编码保存用户数据信息
     */
    @JvmStatic
    fun encodeUserInfo(): String {
        // A snapshot is taken before serialization, so later changes to SessionState do not affect
        // this result.
        val userInfo = UserInfoFields.make()
        val sUserInfo = Gson().toJson(userInfo)
        try {
            val cardEncryptor = CardEncryptor()
            val secretKey = CardEncryptor.instance.deriveKey(SessionState.sessionId)
            // Encryption errors are logged and mapped to an empty string instead of being thrown.
            return cardEncryptor.encrypt(secretKey, CARD_KEY_SALT, sUserInfo)
        } catch (e: java.lang.Exception) {
            Log.e(TAG, e.message ?: e.toString())
            return ""
        }
    }

    /**
     * 解码保存用户数据信息
     */
    @JvmStatic
    fun decodeUserInfo(sEncInfo: String?): UserInfoFields? {
        var userInfo: UserInfoFields? = null
        val gson = Gson()
        try {
            val cardEncryptor = CardEncryptor()
            val secretKey = CardEncryptor.instance.deriveKey(SessionState.sessionId)
            // A null input fails here with a NullPointerException, which the generic catch turns
            // into a null result.
            val sUserInfo = cardEncryptor.decrypt(secretKey, CARD_KEY_SALT, sEncInfo!!)
            // JSON that does not parse is logged separately, and either failure leaves userInfo
            // null.
            userInfo = gson.fromJson(sUserInfo, UserInfoFields::class.java)
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "对服务器响应进行Json解析时报错") // json解析异常
        } catch (e: java.lang.Exception) {
            Log.e(TAG, e.message ?: e.toString())
        }
        return userInfo
    }

    /**
     * 获取指定长度的随机字母数字字符串
     */
    fun randomString(length: Int): String {
        // Uses letters and digits only, so a length of 8 gives an 8-character alphanumeric string.
        return RandomStringUtils.randomAlphanumeric(length)
    }

    /**
     * 用户信息的内部类
     *
     */
    class UserInfoFields : java.io.Serializable {
        /**
         * make and restore copy the same seven fields in opposite directions, so a field added to
         * one must also be added to the other and to SessionState.
         */
        companion object {
            fun make(): UserInfoFields {
                val fields = UserInfoFields()
                fields.email = SessionState.email
                fields.name = SessionState.name
                fields.accessToken = SessionState.accessToken
                fields.token = SessionState.token
                fields.loggedIn = SessionState.isLoggedIn
                fields.nonVerified = SessionState.isNonVerified
                fields.tempPassword = SessionState.tempPassword
                return fields
            }
        }

        /**
         * These property names become the JSON keys Gson writes, so renaming one stops previously
         * stored data from filling it.
         */
        var email = ""
        var name = ""
        var accessToken = ""
        var token = ""
        var loggedIn = false
        var nonVerified = false
        var tempPassword = ""

        fun restore() {
            SessionState.email = email
            SessionState.name = name
            SessionState.accessToken = accessToken
            SessionState.token = token
            SessionState.isLoggedIn = loggedIn
            SessionState.isNonVerified = nonVerified
            SessionState.tempPassword = tempPassword
        }
    }
}
