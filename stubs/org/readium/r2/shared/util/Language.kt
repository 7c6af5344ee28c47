/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: a BCP 47 language
 * (Language), written from the project's callers.
 */
package org.readium.r2.shared.util

class Language(code: String) {

    /** The language code, e.g. "zh-TW". */
    val code: String = code.replace('_', '-')

    /** The same language without its region, e.g. "zh" for "zh-TW". */
    fun removeRegion(): Language = Language(code.substringBefore('-'))

    override fun toString(): String = code
    override fun equals(other: Any?): Boolean = other is Language && other.code.equals(code, ignoreCase = true)
    override fun hashCode(): Int = code.lowercase().hashCode()
}
