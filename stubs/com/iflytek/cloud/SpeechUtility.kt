/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, the MSC jar), which no registry serves: the
 * members the project calls. No iFlytek speech service is ever installed here, so the reader falls back
 * to Android's TextToSpeech and offers the service's download, as it does on a device without it.
 */
package com.iflytek.cloud

import android.content.Context
import android.content.Intent

class SpeechUtility private constructor(private val context: Context) {

    /** True when the iFlytek speech service app is installed (never, in this stand-in). */
    fun checkServiceInstalled(): Boolean = false

    /** Opens the speech service's settings of [type] ("tts"); false when it cannot be opened. */
    fun openEngineSettings(type: String?): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(SERVICE_PACKAGE) ?: return false
        intent.putExtra("settings_type", type)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    companion object {
        private const val SERVICE_PACKAGE = "com.iflytek.speechcloud"

        private var utility: SpeechUtility? = null

        /** Creates the utility for the app; [params] are "key=value" pairs such as "appid=...". */
        @JvmStatic
        fun createUtility(context: Context, params: String?): SpeechUtility =
            SpeechUtility(context.applicationContext).also { utility = it }

        /** The utility made by [createUtility], or null before it. */
        @JvmStatic
        fun getUtility(): SpeechUtility = utility
            ?: throw IllegalStateException("SpeechUtility.createUtility was not called")
    }
}
