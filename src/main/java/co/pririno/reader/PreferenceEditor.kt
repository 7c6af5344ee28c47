package co.pririno.reader

import android.content.Context

/**
 * Holds an PririnoPreference built from the given context.
 */
class PreferenceEditor(context: Context) {

    private val preference = PririnoPreference(context)
}
