/*
 * Keeps per-user data in a SharedPreferences file named after the current session email. That file
 * is reached only through withPrefs, which skips its block when no email is set. saveAds stores
 * two JSON strings taken from an Ads object. readIntArray reads a JSON int array back. readList
 * parses a stored JSON array into an ArrayList of a given element class.
 */
package life.tti.readerui.view

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import life.tti.common.model.SessionState
import life.readerui.StringCipher
import life.tti.readerui.activity.Ads

object SharedPrefsHelper {
    // Runs the block on the current user's preferences; does nothing when no user is set.
    @JvmStatic
    fun withPrefs(context: Context, block: SharedPreferences.(SharedPreferences) -> Unit) {
        if (SessionState.email.isEmpty()) return
        val prefs = context.getSharedPreferences(SessionState.email, Context.MODE_PRIVATE)
        prefs.block(prefs)
    }

    /**
     * Stores the rents as JSON and the books reduced to their bookId values. commit writes
     * synchronously, and its success flag is ignored.
     */
    private fun writeAds(ads: Ads, prefs: SharedPreferences) {
        val editor = prefs.edit()
        val gson = Gson()
        editor.putString(StringCipher.decode(byteArrayOf(), byteArrayOf()), gson.toJson(ads.rents))
        editor.putString(StringCipher.decode(byteArrayOf(), byteArrayOf()), gson.toJson(ads.books.map { g -> g.bookId }))
        editor.commit()
    }

    @JvmStatic
    fun saveAds(context: Context, ads: Ads) {
        withPrefs(context) { prefs -> writeAds(ads, prefs) }
    }

    @JvmStatic
    fun readIntArray(context: Context): IntArray {
        // Stays an empty array when no user is set, because withPrefs then never runs the block.
        var result = IntArray(0)
        withPrefs(context) { prefs ->
            result = readIntArrayFrom(prefs, result)
        }
        return result
    }

    /**
     * Returns the fallback when the key is absent; malformed JSON makes Gson throw instead.
     */
    private fun readIntArrayFrom(prefs: SharedPreferences, fallback: IntArray): IntArray {
        val params = prefs.getString(StringCipher.decode(byteArrayOf(), byteArrayOf()), null)
        if (params != null) {
            val gson = Gson()
            return gson.fromJson(params, IntArray::class.java)
        }
        return fallback
    }

    @JvmStatic
    fun readList(prefs: SharedPreferences, key: String, clazz: Class<*>): List<*>? {
        // An absent key gives null, which callers can tell apart from a stored empty list.
        val json = prefs.getString(key, null) ?: return null
        // Builds the type ArrayList<clazz> at runtime, so Gson creates elements of clazz instead
        // of generic maps.
        val type = TypeToken.getParameterized(
            ArrayList::class.java,
            clazz
        ).type
        val gson = Gson()
        return gson.fromJson(json, type)
    }
}
