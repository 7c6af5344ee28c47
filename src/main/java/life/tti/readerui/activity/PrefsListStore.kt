package life.tti.readerui.activity

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class PrefsListStore(private val context: Context, private val name: String) {

    val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = prefs.edit()

    fun saveList(key: String, list: List<*>) {
        if (list.isEmpty()) {
            return
        }
        val jsonString = Gson().toJson(list)
        editor.clear()
        editor.putString(key, jsonString)
        editor.apply()
    }
}
