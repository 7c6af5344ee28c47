/*
 * Reports whether the context's current configuration is in landscape orientation.
 */
package co.pririno.discover

import android.content.Context
import android.content.res.Configuration

object OrientationUtil {
    @JvmStatic
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
