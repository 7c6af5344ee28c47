/*
 * Keeps the app's night mode setting in the default shared preferences under "dark_mode" and
 * applies it through AppCompatDelegate. The setting is one of "on", "off" or "auto", with "auto"
 * used when nothing has been saved. Saving a mode and applying it are separate calls, so a caller
 * must make both to change the current appearance. isDarkMode and restartNeeded are process-wide
 * flags that only their setters change.
 */
package co.pririno.reader

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

abstract class ThemeSettings {
    companion object {
        /**
         * The value stays what setDarkMode last set; applyMode and applySavedMode do not update
         * it.
         */
        var isDarkMode: Boolean = false
            private set
        private val darkModeKey = "dark_mode"

        fun getDarkModeKey(): String {
            return darkModeKey
        }

        fun applyMode(mode: String) {
            // A string other than the three known modes is ignored and leaves the current default
            // night mode unchanged.
            when (mode) {
                "on" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                "off" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                "auto" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }

        fun getMode(ctx: Context): String {
            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            // Returns "auto" when no mode has been saved.
            return prefs.getString(getDarkModeKey(), "auto")!!
        }

        fun applySavedMode(ctx: Context) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            val mode: String = prefs.getString(getDarkModeKey(), "auto")!!
            applyMode(mode)
        }

        fun saveMode(ctx: Context, mode: String) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            // apply() writes in the background, so a getMode call right after this already sees
            // the new value while the disk write may still be pending.
            prefs.edit().putString(getDarkModeKey(), mode).apply()
        }

        fun setDarkMode(value: Boolean) {
            isDarkMode = value
        }

        /** Set when a new night mode is saved that takes effect after a restart. */
        private var restartNeeded: Boolean = false

        fun setRestartNeeded(value: Boolean) {
            restartNeeded = value
        }
    }
}
