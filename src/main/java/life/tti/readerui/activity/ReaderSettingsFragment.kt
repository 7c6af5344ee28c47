/*
 * Drives the reader settings screen. onCreatePreferences inflates the preference XML, puts the
 * cache size on one entry, binds the theme list entry and keeps the host SettingsActivity, then
 * sets up dark mode. The order matters: settingsActivity is lateinit and is assigned before
 * setupDarkModePreference reads it. A shared-preferences listener registered in bindPreferences
 * parses each new theme value into ReaderAppKt.currency and versionLabel. Dark mode changes go
 * through onModeSelected, which stores the mode and refreshes the entry's label.
 */
package life.tti.readerui.activity

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import co.pririno.model.Currency
import co.pririno.model.Store
import co.pririno.reader.ThemeSettings
import life.readerui.AttributeIds
import life.readerui.ByteTransforms
import life.readerui.DefaultStore
import life.readerui.ReaderAppKt
import life.readerui.ReaderCache
import life.readerui.ResIdsInteger
import life.readerui.StringRes

class ReaderSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {


    /**
     * Kept in a field so one instance stays referenced. SharedPreferences holds its listeners
     * weakly, so a lambda registered inline could be collected and stop firing.
     */
    private val prefChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { prefs: SharedPreferences,
                                                             key: String? ->
            onSharedPreferenceChanged(
                prefs,
                key
            )
        }
    /**
     * This key is shared by bindPreferences and the change listener, which must use the same one
     * to find the entry and read its value.
     */
    private val themeKey: String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())


    /**
     * Stores the chosen mode under the dark mode key and applies it. Returning true also lets the
     * ListPreference accept the new value.
     */
    private fun onModeSelected(
        preferences: SharedPreferences,
        preference: ListPreference,
        preference1: Preference,
        o: Any
    ): Boolean {
        val mode = o as String
        val edit = preferences.edit()
        edit.putString(ThemeSettings.getDarkModeKey(), mode)
        edit.apply()
        applyDarkMode(mode, preference)
        return true
    }


    private fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // This uses settingsActivity, which is fine because the listener can only fire after
        // onCreatePreferences has assigned it.
        val sp = PreferenceManager.getDefaultSharedPreferences(settingsActivity)
        if (key == themeKey) {
            val preference = findPreference<Preference>(themeKey)!! as ListPreference
            // The stored value has the form CODE(symbol)
            val theme = sp.getString(themeKey, "")!!
            // For a stored value "USD($)", substringBefore gives "USD" for the currency, and the
            // next line gives versionLabel "$ " with a trailing space. If there is no '(', both
            // calls see the whole string.
            ReaderAppKt.currency = Currency.valueOf(theme.substringBefore('('))
            ReaderAppKt.versionLabel = theme.substringAfter('(').substringBefore(')') + " "
            preference.summary = theme
            GlobalFlag.setFlag(true)
        }
    }

    lateinit var settingsActivity: SettingsActivity
    /**
     * Saves the mode through ThemeSettings, then finds its label by the mode's position in the
     * values array. For example, a mode at index 2 of the values shows entries[2] as the summary.
     */
    fun applyDarkMode(mode: String, prefDarkMode: ListPreference) {
        ThemeSettings.saveMode(requireContext(), mode)
        val entries = resources.getStringArray(AttributeIds.darkModeEntries)
        val entryVals = resources.getStringArray(AttributeIds.darkModeValues)
        val idx = entryVals.indexOf(mode)
        // A mode that is not in the values array gives -1, so the first entry's label is shown
        // instead.
        val entry = entries[if (idx < 0) 0 else idx]
        prefDarkMode.value = mode
        prefDarkMode.summary = entry
    }

    fun bindPreferences() {
        val preference = findPreference<Preference>(themeKey)!! as ListPreference
        // For the Google store the entry is removed from the screen, but the lines below still set
        // its value and register the listener.
        if (DefaultStore.store == Store.Google) {
            preferenceScreen.removePreference(preference)
        }
        // This uses requireContext() because settingsActivity is not assigned yet when this runs.
        val sp = PreferenceManager.getDefaultSharedPreferences(requireContext())
        var theme = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        if (sp.contains(themeKey)) {
            theme = sp.getString(themeKey, theme)!!
        }
        preference.value = theme
        preference.summary = theme
        sp.registerOnSharedPreferenceChangeListener(prefChangeListener)
    }

    fun setupDarkModePreference() {
        val prefKey = ThemeSettings.getDarkModeKey()
        val preference = findPreference<Preference>(prefKey)!! as ListPreference
        val sp = PreferenceManager.getDefaultSharedPreferences(settingsActivity)
        var theme = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        if (sp.contains(prefKey)) {
            theme = sp.getString(prefKey, theme)!!
        }
        applyDarkMode(theme, preference)
        preference.setOnPreferenceChangeListener { preference1, o ->
            onModeSelected(
                sp,
                preference,
                preference1,
                o
            )
        }
    }

    /**
     * Despite the name, the code shows the current cache size as this entry's summary and routes
     * its clicks to onPreferenceClick. The safe calls skip the entry if the XML lacks it.
     */
    fun setupAppVersion() {
        val preference =
            findPreference<Preference>(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        preference?.onPreferenceClickListener = this
        preference
            ?.summary =
            ReaderCache.getCacheSize(requireContext())
    }


    override fun onPreferenceClick(preference: Preference): Boolean {
        // Only a click on the cache entry clears the cache and changes the summary to the cleared
        // message. Every click returns true, so each one counts as handled.
        if (preference.key == ByteTransforms.transform(byteArrayOf(), byteArrayOf())) {
            ReaderCache.clearAllCache(requireContext())
            preference.summary = getString(StringRes.cacheCleared)
        }
        return true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(ResIdsInteger.settingsPreferences, rootKey)
        setupAppVersion()
        bindPreferences()
        // This must come before setupDarkModePreference, which reads settingsActivity.
        settingsActivity = requireActivity() as SettingsActivity
        setupDarkModePreference()
    }
}
