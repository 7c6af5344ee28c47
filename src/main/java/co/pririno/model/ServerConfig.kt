/*
 * Holds a config's generation time and its frontend, backend and drm string lists, and parses that
 * config from encrypted text. parse trims the input and passes it with a fixed password to
 * PasswordGcmDecryptor. It then reads the resulting JSON with a Gson instance that has a date
 * pattern set for generated_at. Any exception during decryption or parsing is logged and makes
 * parse return null.
 */
package co.pririno.model

import com.google.gson.annotations.SerializedName
import com.google.gson.GsonBuilder
import life.readerui.y_2
import logging.AppLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class ServerConfig(
        @SerializedName("generated_at") val generatedAt: Date,
        val frontend: List<String>,
        val backend: List<String>,
        val drm: List<String> = listOf()
) {
    companion object {
        /**
         * Computed once when the companion object is initialized, then reused by every parse call.
         */
        private val PASSWORD = y_2.a(byteArrayOf(), byteArrayOf())
        fun parse(content: String): ServerConfig? = try {
            PasswordGcmDecryptor.decryptToString(content.trim(),
                    PASSWORD).let { json ->
                 GsonBuilder()
                        .apply {
                            setDateFormat(SimpleDateFormat(
                                    y_2.a(byteArrayOf(), byteArrayOf()),
                                    Locale.US)
                                    .apply {
                                        timeZone = TimeZone.getTimeZone(y_2.a(byteArrayOf(), byteArrayOf()))
                                    }.toPattern())
                        }
                        .create()
                        .fromJson(json, ServerConfig::class.java)
            }
        }
        catch (e: Exception) {
            AppLogger.d(e, y_2.a(byteArrayOf(), byteArrayOf()))
            null
        }
    }
}
