/*
 * Passes the names of bundled asset files that end with a given suffix to the library activity's
 * importFiles, at most once, with a preferences flag as the marker. attach must run before
 * importOnce because it sets both lateinit fields; otherwise the access fails inside the try and
 * is only logged.
 */
package life.readerui

import android.content.SharedPreferences
import android.util.Log
import co.pririno.reader.LibraryActivity

open class AssetImporter
{
    private val tag: String = AssetImporter::class.java.simpleName

    private lateinit var activity: LibraryActivity

    private lateinit var prefs: SharedPreferences

    private val assetDir = y_2.a(byteArrayOf(), byteArrayOf())

    private val prefsName = y_2.a(byteArrayOf(), byteArrayOf())

    private val flagKey = y_2.a(byteArrayOf(), byteArrayOf())

    private fun loadAssetList()
    {
        activity.assets.list(assetDir)?.let{it->
            val list=ArrayList<String>()
            for(i in it)
            {
                if(i.endsWith(y_2.a(byteArrayOf(), byteArrayOf())))
                {
                    list.add(i)
                }
            }

            activity.importFiles(list,assetDir)
        }
    }

    // Hands the bundled asset files to the activity only once, remembered by a flag in the preferences.
    fun importOnce(){
        try {
            // Only whether the key exists matters, not the value stored under it.
            if(!prefs.contains(flagKey))
            {
                loadAssetList()
                // The flag is written after the import, so if the import throws, the flag stays
                // unset and the next call tries again.
                prefs.edit().putBoolean(flagKey,true).apply()
            }
        } catch(e: Exception) {
          e.message?.let{Log.e(tag,it)}
        }
    }

    fun attach(activity:LibraryActivity){
        this.activity=activity

        prefs=activity.getSharedPreferences(prefsName,0)
    }
}
