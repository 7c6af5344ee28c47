package co.pririno.reader

import android.content.Context
import org.readium.r2.navigator.epub.i_2

/**
 * Holds preferences obtained for the given context.
 */
class PririnoPreference(context: Context) {

    private val preferences = i_2.b(context);

}
