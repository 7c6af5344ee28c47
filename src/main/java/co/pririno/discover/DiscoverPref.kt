/*
 * Records liked verses as boolean flags in a private SharedPreferences file. Keys join a
 * StringCipher prefix, the type and the id, and isLiked and setLiked build them the same way.
 */
package co.pririno.discover

import android.content.Context
import android.content.SharedPreferences
import life.readerui.StringCipher

class DiscoverPref(private val context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(StringCipher.transform(byteArrayOf(), byteArrayOf()), Context.MODE_PRIVATE)

    fun isLiked(type: String, id: Int): Boolean {
        val key = "${StringCipher.transform(byteArrayOf(), byteArrayOf())}${type}_${id}"
        // Returns false for any pair that was never set.
        return prefs.getBoolean(key, false)
    }

    fun setLiked(type: String, id: Int) {
        val key = "${StringCipher.transform(byteArrayOf(), byteArrayOf())}${type}_${id}"
        val editor = prefs.edit()
        // Flags are only set to true here, and apply writes them asynchronously.
        editor.putBoolean(key, true)
        editor.apply()
    }
}
