/*
 * Keeps one set of navigator preferences in a StateFlow and mirrors every change into a single
 * DataStore string entry. create must be used to build it: it suspends for one read of the store,
 * then deserializes the stored text or falls back to the defaults. Afterwards setPreferences
 * updates the flow first and then writes, so collectors see a value before it is on disk.
 */
package co.pririno.reader.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import org.readium.r2.navigator.preferences.Configurable

/**
 * The navigator preferences of one kind [P], kept in [dataStore] under "class-<name of P>" as text.
 */
class PreferencesManager<P : Configurable.Preferences<P>> private constructor(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<String>,
    initialPreferences: P,
    private val serialize: (P) -> String
) {
    private val _preferences = MutableStateFlow(initialPreferences)
    val preferences: StateFlow<P> get() = _preferences

    suspend fun setPreferences(preferences: P) {
        _preferences.value = preferences
        dataStore.edit { it[key] = serialize(preferences) }
    }

    companion object {
        /** Reads the stored preferences of [klass] (defaults when none are stored). */
        suspend fun <P : Configurable.Preferences<P>> create(
            dataStore: DataStore<Preferences>,
            klass: Class<P>,
            defaults: P,
            serialize: (P) -> String,
            deserialize: (String) -> P
        ): PreferencesManager<P> {
            // Keyed by simple name only, so two classes with the same simple name share one entry.
            val key = stringPreferencesKey("class-" + klass.simpleName)
            val stored = dataStore.data.first()[key]
            // Only a missing key uses the defaults; any stored text, even empty, goes to
            // deserialize, and its exceptions leave create.
            val initial = stored?.let { deserialize(it) } ?: defaults
            return PreferencesManager(dataStore, key, initial, serialize)
        }
    }
}
