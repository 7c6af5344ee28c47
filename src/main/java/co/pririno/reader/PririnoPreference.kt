/*
 * Opens a Readium legacy EPUB reader-settings store for the given context.
 */
package co.pririno.reader

import android.content.Context
import org.readium.r2.navigator.epub.LegacyReaderSettings

class PririnoPreference(context: Context) {

    private val preferences = LegacyReaderSettings.open(context);

}
