/*
 * Stand-in of com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase crashlytics, which no
 * registry here serves): only the members the app calls. It reports nothing.
 */
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    /**
     * These bodies are empty, whereas Firebase's class stores the keys and reports recorded
     * exceptions.
     */
    fun setCustomKey(key: String, value: String) {}
    fun setCustomKey(key: String, value: Int) {}
    fun setCustomKey(key: String, value: Long) {}
    fun setCustomKey(key: String, value: Boolean) {}
    fun recordException(throwable: Throwable) {}

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
