/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: a BCP 47 language
 * (Language), written from the project's callers: c() is the code, g() the language without its region.
 */
package org.readium.r2.shared.util

class k_2(code: String) {

    private val code: String = code.replace('_', '-')

    /** The language code, e.g. "zh-TW". */
    fun c(): String = code

    /** The same language without its region, e.g. "zh" for "zh-TW". */
    fun g(): k_2 = k_2(code.substringBefore('-'))

    override fun toString(): String = code
    override fun equals(other: Any?): Boolean = other is k_2 && other.code.equals(code, ignoreCase = true)
    override fun hashCode(): Int = code.lowercase().hashCode()
}
