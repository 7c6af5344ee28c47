/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: user preferences of the
 * navigators (themes, font families, editable preferences), written from the project's callers.
 */
package org.readium.r2.navigator.preferences

import kotlinx.coroutines.flow.StateFlow

enum class Theme { LIGHT, DARK, SEPIA }

data class FontFamily(val name: String) {
    companion object {
        /**
         * Readium defines more font families, such as MONOSPACE; this stub has only these two.
         */
        val SANS_SERIF = FontFamily("sans-serif")
        val SERIF = FontFamily("serif")
    }
}

/** One editable preference: its stored [value] (null when unset) and the value in effect. */
interface Preference<T> {
    /**
     * Readium's Preference also has isEffective, which this stub lacks.
     */
    val value: T?
    val effectiveValue: T
    fun set(value: T?)
}

interface RangePreference<T : Comparable<T>> : Preference<T> {
    val supportedRange: ClosedRange<T>
    fun increment()
    fun decrement()
}

/** Flips a boolean preference (an unset one counts as its effective value). */
fun Preference<Boolean>.toggle() {
    set(!(value ?: effectiveValue))
}

/** Something whose settings are computed from submitted preferences. */
interface Configurable<S : Configurable.Settings, P : Configurable.Preferences<P>> {
    interface Settings
    interface Preferences<P : Preferences<P>> {
        /** These preferences, with the values set in [other] taking over. */
        operator fun plus(other: P): P
    }

    val settings: StateFlow<S>
    fun submitPreferences(preferences: P)
}

/** Edits a set of preferences; [preferences] holds the edited values. */
interface PreferencesEditor<P : Configurable.Preferences<P>> {
    /**
     * Readium's PreferencesEditor also declares clear(), which this stub leaves out.
     */
    val preferences: P
}

/** A preference read and written through two functions. */
class SimplePreference<T>(
    private val read: () -> T?,
    private val write: (T?) -> Unit,
    private val default: T
) : Preference<T> {
    override val value: T? get() = read()
    override val effectiveValue: T get() = read() ?: default
    override fun set(value: T?) = write(value)
}

/** A Double preference moving in [step]s within [supportedRange] (values are rounded to the step). */
class SteppedDoublePreference(
    private val read: () -> Double?,
    private val write: (Double?) -> Unit,
    private val default: Double,
    override val supportedRange: ClosedRange<Double>,
    private val step: Double
) : RangePreference<Double> {
    override val value: Double? get() = read()
    override val effectiveValue: Double get() = read() ?: default
    override fun set(value: Double?) = write(value?.coerceIn(supportedRange))

    private fun round(v: Double): Double =
        java.math.BigDecimal(Math.round(v / step) * step).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()

    override fun increment() {
        set(round(effectiveValue + step).coerceAtMost(supportedRange.endInclusive))
    }

    override fun decrement() {
        set(round(effectiveValue - step).coerceAtLeast(supportedRange.start))
    }
}
