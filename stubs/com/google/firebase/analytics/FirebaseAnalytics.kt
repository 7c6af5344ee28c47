/*
 * Stand-in of com.google.firebase.analytics (Firebase analytics, which no registry here serves):
 * only the members the app calls. It records nothing.
 */
package com.google.firebase.analytics

import com.google.firebase.Firebase

/**
 * Has no logging methods and records nothing, unlike Firebase's class.
 */
class FirebaseAnalytics internal constructor()

private val instance = FirebaseAnalytics()

/** The app's analytics instance. */
val Firebase.analytics: FirebaseAnalytics
    get() = instance
