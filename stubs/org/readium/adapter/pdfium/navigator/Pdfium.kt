/*
 * Stand-in for the Readium toolkit (org.readium.*), which no registry serves: the Pdfium PDF engine's
 * provider, preferences, settings and editor. The stand-in PDF navigator draws pages with the platform's
 * PdfRenderer, so this engine only carries the preferences.
 */
package org.readium.adapter.pdfium.navigator

import org.readium.r2.navigator.pdf.PdfEngineProvider
import org.readium.r2.navigator.preferences.Configurable
import org.readium.r2.navigator.preferences.Preference
import org.readium.r2.navigator.preferences.PreferencesEditor
import org.readium.r2.navigator.preferences.SimplePreference
import org.readium.r2.shared.publication.Publication

data class PdfiumPreferences(
    val scroll: Boolean? = null
) : Configurable.Preferences<PdfiumPreferences> {
    override fun plus(other: PdfiumPreferences): PdfiumPreferences =
        PdfiumPreferences(scroll = other.scroll ?: scroll)
}

data class PdfiumSettings(val scroll: Boolean) : Configurable.Settings

class PdfiumPreferencesEditor(initialPreferences: PdfiumPreferences = PdfiumPreferences()) :
    PreferencesEditor<PdfiumPreferences> {

    override var preferences: PdfiumPreferences = initialPreferences
        private set

    val scroll: Preference<Boolean> = SimplePreference(
        { preferences.scroll }, { preferences = preferences.copy(scroll = it) }, true
    )
}

class PdfiumEngineProvider : PdfEngineProvider<PdfiumSettings, PdfiumPreferences, PdfiumPreferencesEditor> {
    override fun computeSettings(preferences: PdfiumPreferences): PdfiumSettings =
        PdfiumSettings(scroll = preferences.scroll ?: true)

    override fun createPreferenceEditor(publication: Publication, initialPreferences: PdfiumPreferences): PdfiumPreferencesEditor =
        PdfiumPreferencesEditor(initialPreferences)

    override fun createEmptyPreferences(): PdfiumPreferences = PdfiumPreferences()
}
