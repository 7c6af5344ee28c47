/*
 * Returns the first locale of the context's current configuration, reading the locale list on
 * Android N and newer.
 */
package co.pririno.help

import android.content.Context
import android.os.Build
import java.util.Locale

object LocaleHelper {

    fun getLocale(context: Context): Locale = context.resources.configuration.let { config ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.locales[0]!!
        } else {
            config.locale!!
        }
    }
}
