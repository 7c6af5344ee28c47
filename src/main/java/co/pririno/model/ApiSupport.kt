/*
 * Builds the Retrofit ApiService whose base URL is a decoded prefix, the host saved in default
 * shared preferences, and a decoded suffix. Loading that URL also stores the host in the
 * companion's process-wide sessionToken, which getSessionToken and getSessionTokenValue read back.
 * buildHeaderValue forms the same prefix and host string and appends a caller token.
 */
package co.pririno.model

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.BitSet
import java.util.concurrent.TimeUnit
import life.readerui.StringCipher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates the API service and builds URLs from the host saved in preferences.
 */
abstract class ApiSupport {
    companion object {
        @JvmField
        val baseUrl: String = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

        /**
         * Empty until loadAuthHeader or storeSessionToken runs, and after loadAuthHeader it holds
         * the host string.
         */
        private var sessionToken: String = ""

        fun getSessionToken(): String {
            return sessionToken
        }

        /**
         * Returns the prefix, host and suffix concatenated, which createApiService uses as the
         * Retrofit base URL.
         */
        fun loadAuthHeader(context: Context): String {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val host = HostSettings.getHost(sharedPreferences)
            // This runs before the return, so every createApiService call also replaces the stored
            // token with the current host.
            storeSessionToken(host)
            return StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + host +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        }

        /**
         * Create an ApiService instance for the host saved in preferences.
         */
        fun createApiService(context: Context): ApiService {
            // Create Gson converter to parse JSON responses
            val baseUrl: String
            // These adapters handle the BitSet, BookLanguage and DevotionNoteContent values that
            // appear in responses.
            val gson: Gson = GsonBuilder().apply {
                registerTypeAdapter(BitSet::class.java, BitSetAdapter())
                registerTypeAdapter(BookLanguage::class.java, BookLanguageAdapter())
                registerTypeAdapter(DevotionNoteContent::class.java, DevotionNoteContentTypeAdapter())
            }.create()

            // Configure the OkHttpClient builder
            var httpClient: OkHttpClient =
                OkHttpClient.Builder().apply {
                    // HeaderInterceptor runs on every request sent through this client.
                    addInterceptor(HeaderInterceptor())
                    // Only the connect timeout is set; the read and write timeouts keep OkHttp's
                    // defaults.
                    connectTimeout(6, TimeUnit.SECONDS)
                    // Unused; no logging interceptor is installed
                    val level = HttpLoggingInterceptor.Level.NONE
                }.build()
            // Retrofit's baseUrl throws IllegalArgumentException if this string is not a valid
            // HTTP URL or its path does not end in '/'.
            baseUrl = loadAuthHeader(context)

            // A new client and Retrofit are built on each call, so host changes take effect on the
            // next call.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build()
                .create(ApiService::class.java)
        }

        fun getSessionTokenValue(): String {
            return getSessionToken()
        }

        /**
         * A null context throws NullPointerException here, and unlike loadAuthHeader this does not
         * update sessionToken.
         */
        fun buildHeaderValue(context: Context?, token: String): String {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context!!)
            val host = HostSettings.getHost(sharedPreferences)
            val headerName =
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + host +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            return headerName + token
        }

        /**
         * Any string is accepted, including empty, and it overwrites the previous value.
         */
        fun storeSessionToken(token: String) {
            sessionToken = token
        }
    }
}
