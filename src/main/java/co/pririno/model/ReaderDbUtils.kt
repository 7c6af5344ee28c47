/*
 * Top-level functions fetch the database and ApiService held by the activity's application,
 * casting it to ReaderAppKt. That cast throws ClassCastException otherwise. ReaderDbUtils
 * re-exposes both as static methods for Java.
 */
package co.pririno.model

import android.app.Activity
import co.pririno.reader.getReaderApp
import life.readerui.ReaderAppKt

fun getPririnoDB(activity: Activity): PririnoDB {
    return (activity.getReaderApp() as ReaderAppKt).database
}

fun getReaderStore(activity: Activity): ApiService {
    return (activity.getReaderApp() as ReaderAppKt).appRepository
}

object ReaderDbUtils {
    @JvmStatic
    fun getPririnoDB(activity: Activity): PririnoDB = co.pririno.model.getPririnoDB(activity)

    @JvmStatic
    fun getReaderStore(activity: Activity): ApiService = co.pririno.model.getReaderStore(activity)
}
