@file:JvmName("ReaderDbUtils")

package co.pririno.model

import android.app.Activity
import co.pririno.reader.getReaderApp
import life.readerui.ReaderAppKt

fun getPririnoDB(activity: Activity): PririnoDB {
    return (getReaderApp(activity) as ReaderAppKt).getDB()
}

fun getReaderStore(activity: Activity): ApiService {
    return (getReaderApp(activity) as ReaderAppKt).getAppRepository()
}
