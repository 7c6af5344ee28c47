/*
 * Reverses a password-based seal in one stateless call: Base64-decode, slice salt and nonce,
 * derive the key, then authenticate and decrypt.
 */
package co.pririno.model

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts text sealed with a password: Base64 of salt (16 bytes) + nonce (12 bytes) + AES-256-GCM cipher
 * text with its 128-bit tag; the key is PBKDF2WithHmacSHA256(password, salt, 65536 rounds).
 */
object PasswordGcmDecryptor {
    private const val SALT_LENGTH = 16
    private const val NONCE_LENGTH = 12
    private const val TAG_BITS = 128
    private const val ITERATIONS = 65536
    private const val KEY_BITS = 256

    fun decryptToString(text: String, password: String): String {
        val data = Base64.getDecoder().decode(text)
        // Under 28 decoded bytes, copyOfRange throws instead of returning a short slice.
        val salt = data.copyOfRange(0, SALT_LENGTH)
        val nonce = data.copyOfRange(SALT_LENGTH, SALT_LENGTH + NONCE_LENGTH)
        val sealed = data.copyOfRange(SALT_LENGTH + NONCE_LENGTH, data.size)
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS)
        // All 65536 PBKDF2 rounds run on every call; nothing is cached between calls.
        val keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), GCMParameterSpec(TAG_BITS, nonce))
        // doFinal verifies the 128-bit tag before returning, so a wrong password or altered bytes
        // throw AEADBadTagException rather than yield text.
        return String(cipher.doFinal(sealed), Charsets.UTF_8)
    }
}
