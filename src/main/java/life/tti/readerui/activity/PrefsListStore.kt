/*
 * Saves lists as JSON strings in a private SharedPreferences file and reads them back with Gson.
 */
package life.tti.readerui.activity

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PrefsListStore(private val context: Context, private val name: String) {

    val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * One editor is kept for the store's lifetime and reused by every save.
     */
    private val editor: SharedPreferences.Editor = prefs.edit()

    fun saveList(key: String, list: List<*>) {
        // An empty list is ignored, so it never replaces or clears a stored one.
        if (list.isEmpty()) {
            return
        }
        val jsonString = Gson().toJson(list)
        editor.remove(key)
        editor.putString(key, jsonString)
        editor.apply()
    }

    /** The list saved under [key] by [saveList], or null when none was saved. */
    inline fun <reified T> getDataList(key: String): MutableList<T>? {
        val json = prefs.getString(key, null) ?: return null
        // The MutableList<T> type is built at runtime from the reified element class.
        return Gson().fromJson(json, TypeToken.getParameterized(MutableList::class.java, T::class.java).type)
    }
}
