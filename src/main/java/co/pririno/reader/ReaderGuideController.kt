/*
 * Stores in private preferences whether the reader guide has been completed, so it is shown until
 * markCompleted is called.
 */
package co.pririno.reader

import android.content.Context
import android.content.SharedPreferences

class ReaderGuideController(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("reader_guide", Context.MODE_PRIVATE)

    /**
     * Reads false before any write.
     */
    fun shouldShowGuide(): Boolean = !prefs.getBoolean("completed", false)

    fun markCompleted() {
        prefs.edit().putBoolean("completed", true).apply()
    }

    private companion object
}
