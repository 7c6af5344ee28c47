/*
 * Runs as a DataStore migration that fills in default EPUB reader preferences. DataStore calls
 * shouldMigrate first, and it returns true only when the "class-EpubPreferences" key is absent.
 * migrate then builds the defaults through ReaderSettingsPopup, serializes them with Readium's
 * EPUB serializer and stores the string under that key. cleanUp has no work to do.
 */
package co.pririno.reader

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import org.readium.r2.navigator.epub.EpubPreferencesSerializer

class PrefMigration(
    private val context: Context,
): DataMigration<Preferences> {

    override suspend fun shouldMigrate(currentData: Preferences): Boolean =
        needsMigration(currentData)

    override suspend fun cleanUp() {
    }

    suspend fun needsMigration(currentData: Preferences): Boolean {
        val providedPrefs = currentData.contains(
            stringPreferencesKey("class-EpubPreferences")
        ).not()

        return providedPrefs
    }

    override suspend fun migrate(currentData: Preferences): Preferences {
        return writeDefaultPreferences(currentData)
    }

    /**
     * The key check is repeated here, so existing stored preferences are returned unchanged and
     * never overwritten.
     */
    suspend fun writeDefaultPreferences(currentData: Preferences): Preferences {
        val key = stringPreferencesKey("class-EpubPreferences")
        if (!currentData.contains(key)) {
            val pref = ReaderSettingsPopup.createPreferences(context)
            val str = EpubPreferencesSerializer().serialize(pref)
            // Preferences are immutable, so the value is written into a mutable copy, which then
            // becomes the migrated data.
            val prefs = currentData.toMutablePreferences()
            prefs[key] = str
            return prefs
        }
        return currentData
    }
}
