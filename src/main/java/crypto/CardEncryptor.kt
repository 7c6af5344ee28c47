/*
 * Encrypts and decrypts text with AES, building a new Cipher on every call from the given key and
 * IV strings, so a round trip needs the same two strings on both sides. sign is encrypt under
 * another name. deriveKey produces a 32-character hex string whose 32 UTF-8 bytes fit AES-256 when
 * passed as the key.
 */
package crypto

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding over text: the key is the UTF-8 bytes of `key` (16, 24 or 32 bytes), the IV the
 * first 16 UTF-8 bytes of `iv`; the cipher text is Base64 (no line breaks).
 */
class CardEncryptor {

    fun encrypt(key: String, iv: String, text: String): String {
        val bytes = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun decrypt(key: String, iv: String, text: String): String {
        // Base64.decode throws IllegalArgumentException on malformed input, and a wrong key
        // usually fails at doFinal with BadPaddingException.
        val bytes = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP))
        return String(bytes, Charsets.UTF_8)
    }

    /** The signature of a payload is its cipher text under the two given keys. */
    fun sign(key: String, iv: String, text: String): String = encrypt(key, iv, text)

    /** A 32-character key (AES-256) from a seed: the hex SHA-256 digest of the seed, cut to 32. */
    fun deriveKey(seed: String?): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(seed.orEmpty().toByteArray(Charsets.UTF_8))
        // Two hex characters per digest byte give 64; keeping 32 keeps the first 16 bytes of the
        // digest. A null seed hashes as the empty string.
        return digest.joinToString("") { "%02x".format(it) }.substring(0, 32)
    }

    private fun cipher(mode: Int, key: String, iv: String): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Any other key length makes init throw InvalidKeyException; an iv under 16 UTF-8 bytes
        // makes IvParameterSpec throw IllegalArgumentException, and bytes past 16 are ignored.
        cipher.init(mode, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(iv.toByteArray(Charsets.UTF_8), 0, 16))
        return cipher
    }

    companion object {
        val instance: CardEncryptor = CardEncryptor()
    }
}
