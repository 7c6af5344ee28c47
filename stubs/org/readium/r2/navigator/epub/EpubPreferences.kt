/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: the EPUB navigator's
 * preferences, settings, editor and serializer, written from the project's callers (which also use a
 * customised Readium's brightness, last highlight colour and page-number preferences).
 */
package org.readium.r2.navigator.epub

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject
import org.readium.r2.navigator.preferences.Configurable
import org.readium.r2.navigator.preferences.FontFamily
import org.readium.r2.navigator.preferences.Preference
import org.readium.r2.navigator.preferences.PreferencesEditor
import org.readium.r2.navigator.preferences.RangePreference
import org.readium.r2.navigator.preferences.SimplePreference
import org.readium.r2.navigator.preferences.SteppedDoublePreference
import org.readium.r2.navigator.preferences.Theme

data class EpubPreferences(
    val fontFamily: FontFamily? = null,
    /** Scale of the text, 1.0 is the publication's own size. */
    val fontSize: Double? = null,
    val scroll: Boolean? = null,
    val theme: Theme? = null,
    /** Screen brightness chosen in the reader, null to follow the system. */
    val reader_brightness: Int? = null,
    /** The last colour used for a highlight. */
    val lastColor: Int? = null,
    val showPageNumber: Boolean? = null
) : Configurable.Preferences<EpubPreferences> {

    /** The font family name, or null. */
    fun fontFamilyName(): String? = fontFamily?.name

    override fun plus(other: EpubPreferences): EpubPreferences = EpubPreferences(
        fontFamily = other.fontFamily ?: fontFamily,
        fontSize = other.fontSize ?: fontSize,
        scroll = other.scroll ?: scroll,
        theme = other.theme ?: theme,
        reader_brightness = other.reader_brightness ?: reader_brightness,
        lastColor = other.lastColor ?: lastColor,
        showPageNumber = other.showPageNumber ?: showPageNumber
    )
}

/** The values in effect in the navigator. */
data class EpubSettings(
    val fontFamily: FontFamily?,
    val fontSize: Double,
    val scroll: Boolean,
    val theme: Theme,
    val reader_brightness: Int?,
    val lastColor: Int?,
    val showPageNumber: Boolean
) : Configurable.Settings {
    companion object {
        /**
         * Unset values get fixed defaults here (1.0, false, LIGHT), whereas Readium's
         * EpubSettingsResolver also draws on the publication's metadata and the app's defaults.
         */
        fun of(p: EpubPreferences): EpubSettings = EpubSettings(
            fontFamily = p.fontFamily,
            fontSize = p.fontSize ?: 1.0,
            scroll = p.scroll ?: false,
            theme = p.theme ?: Theme.LIGHT,
            reader_brightness = p.reader_brightness,
            lastColor = p.lastColor,
            showPageNumber = p.showPageNumber ?: false
        )
    }
}

class EpubPreferencesEditor(initialPreferences: EpubPreferences = EpubPreferences()) :
    PreferencesEditor<EpubPreferences> {

    override var preferences: EpubPreferences = initialPreferences
        private set

    val theme: Preference<Theme> = SimplePreference(
        { preferences.theme }, { preferences = preferences.copy(theme = it) }, Theme.LIGHT
    )

    val fontFamily: Preference<FontFamily> = SimplePreference(
        { preferences.fontFamily }, { preferences = preferences.copy(fontFamily = it) },
        FontFamily.SANS_SERIF
    )

    val scroll: Preference<Boolean> = SimplePreference(
        { preferences.scroll }, { preferences = preferences.copy(scroll = it) }, false
    )

    val fontSize: RangePreference<Double> = SteppedDoublePreference(
        { preferences.fontSize }, { preferences = preferences.copy(fontSize = it) },
        1.0, 0.5..2.5, 0.1
    )

    /** Reader brightness (null: follow the system). */
    val brightness: Preference<Int> = SimplePreference(
        { preferences.reader_brightness }, { preferences = preferences.copy(reader_brightness = it) }, -1
    )

    /** Last highlight colour. */
    val lastColor: Preference<Int> = SimplePreference(
        { preferences.lastColor }, { preferences = preferences.copy(lastColor = it) }, 0
    )

    /** Show page numbers. */
    val showPageNumber: Preference<Boolean> = SimplePreference(
        { preferences.showPageNumber }, { preferences = preferences.copy(showPageNumber = it) }, false
    )
}

class EpubPreferencesSerializer {

    fun serialize(preferences: EpubPreferences): String = JSONObject().apply {
        preferences.fontFamily?.let { put("fontFamily", it.name) }
        preferences.fontSize?.let { put("fontSize", it) }
        preferences.scroll?.let { put("scroll", it) }
        preferences.theme?.let { put("theme", it.name.lowercase()) }
        preferences.reader_brightness?.let { put("reader_brightness", it) }
        preferences.lastColor?.let { put("lastColor", it) }
        preferences.showPageNumber?.let { put("showPageNumber", it) }
    }.toString()

    fun deserialize(preferences: String): EpubPreferences {
        val json = try {
            JSONObject(preferences)
        } catch (e: Exception) {
            // Text that is not JSON gives empty preferences in this stub, unlike Readium's
            // serializer, which decodes with kotlinx.serialization and throws.
            return EpubPreferences()
        }
        fun str(k: String) = if (json.has(k) && !json.isNull(k)) json.optString(k) else null
        return EpubPreferences(
            fontFamily = str("fontFamily")?.let { FontFamily(it) },
            fontSize = if (json.has("fontSize")) json.optDouble("fontSize").takeIf { !it.isNaN() } else null,
            scroll = if (json.has("scroll")) json.optBoolean("scroll") else null,
            theme = str("theme")?.let { t -> Theme.values().firstOrNull { it.name.equals(t, true) } },
            reader_brightness = if (json.has("reader_brightness")) json.optInt("reader_brightness") else null,
            lastColor = if (json.has("lastColor")) json.optInt("lastColor") else null,
            showPageNumber = if (json.has("showPageNumber")) json.optBoolean("showPageNumber") else null
        )
    }
}

/** The shared preferences the reader settings were kept in before the EPUB preferences. */
object LegacyReaderSettings {
    fun open(context: Context): SharedPreferences =
        context.getSharedPreferences("org.readium.r2.settings", Context.MODE_PRIVATE)
}
