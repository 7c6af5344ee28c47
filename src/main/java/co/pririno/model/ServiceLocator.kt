/*
 * Java-callable static wrappers that forward an activity to the package-level getPririnoDB and
 * getReaderStore functions.
 */
package co.pririno.model

import android.app.Activity

object ServiceLocator {
    @JvmStatic
    fun getPririnoDB(activity: Activity): PririnoDB = co.pririno.model.getPririnoDB(activity)

    @JvmStatic
    fun getReaderStore(activity: Activity): ApiService = co.pririno.model.getReaderStore(activity)
}
