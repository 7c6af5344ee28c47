/*
 * Stand-in of com.google.firebase.Firebase (Firebase analytics/crashlytics, which no registry here serves):
 * only the members the app calls.
 */
package com.google.firebase

/** Entry point the Firebase extension properties hang on. */
object Firebase
