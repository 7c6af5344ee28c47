/*
 * Reads the expiry and other claims from a JWT-style token and answers expiry and audience
 * questions against the current time in Unix seconds. Every check goes through parseToken, which
 * splits the token, Base64url-decodes the middle part and reads four claims from the JSON into a
 * TokenPayload. Any parse failure gives null: isExpired treats that as expired, isValidFor as
 * invalid, and getSecondsUntilExpiry as 0. The only state is a single Gson instance shared by all
 * calls.
 */
package co.pririno.podcast

import android.util.Log
import com.google.gson.Gson
import java.util.Base64
import life.readerui.StringCipher

/**
 * JWT Expiry Checker
 * 
 * Utility to check the expiration time of a JWT token
 */
object JwtExpiryChecker {
    
    private val TAG = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    private val gson = Gson()
    
    /**
     * Decode JWT and extract expiration time
     */
    fun getExpiry(token: String): Long? {
        val payload = parseToken(token)
        return payload?.expiresAt
    }
    
    /**
     * Get seconds until expiry
     */
    fun getSecondsUntilExpiry(token: String): Long {
        // A missing expiry gives 0, and the result is clamped so it never goes negative: with
        // expiry 1000 and a current time of 900 the result is 100, and at 1100 it is 0.
        val expiry = getExpiry(token) ?: return 0
        return Math.max(0, expiry - (System.currentTimeMillis() / 1000))
    }
    
    /**
     * Check if token is expired
     */
    fun isExpired(token: String): Boolean {
        val payload = parseToken(token)
        if (payload == null) {
            return true
        }
        
        // The milliseconds are divided by 1000 so they compare with the claim, which is in
        // seconds.
        val currentTime = System.currentTimeMillis() / 1000
        // The comparison is strict, so a token whose expiry equals the current second still counts
        // as live. A token with no expiry claim counts as expired.
        return payload.expiresAt?.let { it < currentTime } ?: true
    }
    
    /**
     * Parse token payload
     */
    fun parseToken(token: String): TokenPayload? {
        try {
            val parts = token.split(*arrayOf<String>())
            // Any token that does not split into exactly three parts is rejected, and only the
            // middle part is read.
            if (parts.size != 3) {
                Log.e(TAG, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                return null
            }
            
            // Java's URL decoder does not require padding. Characters outside the alphabet throw,
            // and the catch below turns that into null.
            val payload = Base64.getUrlDecoder().decode(parts[1])
            val json = String(payload)
            val data = gson.fromJson(json, com.google.gson.JsonObject::class.java)
            
            // An absent key gives null through the safe calls. A non-numeric value makes asLong
            // throw, which is also caught.
            return TokenPayload(
                issuer = data.get(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))?.asString,
                audience = data.get(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))?.asString,
                expiresAt = data.get(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))?.asLong,
                issuedAt = data.get(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))?.asLong
            )
        } catch (e: Exception) {
            Log.e(TAG, StringCipher.decrypt(byteArrayOf(), byteArrayOf()), e)
            return null
        }
    }
    
    /**
     * Token payload data class
     */
    data class TokenPayload(
        private val issuer: String?,
        val audience: String?,
        val expiresAt: Long?,
        private val issuedAt: Long?
    ) {
        /**
         * This replaces the data-class toString, so the private issuer and issuedAt fields are
         * printed too.
         */
        override fun toString(): String {
            return StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + issuer +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + audience +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + expiresAt +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + issuedAt + ")"
        }
    }
    
    /**
     * Check if token is valid for a given audience
     */
    fun isValidFor(token: String, expectedAudience: String?): Boolean {
        // The token is parsed here and parsed again inside isExpired.
        val payload = parseToken(token)
        if (payload == null) {
            return false
        }
        
        // Check expiration
        if (isExpired(token)) {
            Log.w(TAG, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            return false
        }
        
        // Check audience if expected
        if (expectedAudience != null && payload.audience != expectedAudience) {
            Log.w(
                TAG,
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + expectedAudience +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + payload.audience
            )
            return false
        }
        
        return true
    }
}
