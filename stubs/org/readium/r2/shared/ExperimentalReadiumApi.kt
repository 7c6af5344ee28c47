/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: the opt-in marker the
 * project's code names.
 */
package org.readium.r2.shared

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalReadiumApi
