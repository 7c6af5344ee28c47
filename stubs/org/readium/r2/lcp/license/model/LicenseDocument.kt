/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: an LCP licence document,
 * with the accessors the project's code calls (b = id; f() = its provider (c) and issue date (a)).
 */
package org.readium.r2.lcp.license.model

import java.util.Date

class LicenseDocument(val id: String, val provider: String, val issued: Date) {

    class Origin(private val provider: String, private val issued: Date) {
        fun c(): String = provider
        fun a(): Date = issued
    }

    fun b(): String = id

    fun f(): Origin = Origin(provider, issued)
}
