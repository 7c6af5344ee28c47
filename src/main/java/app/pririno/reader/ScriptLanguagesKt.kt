/*
 * Classifies a Language by its code as CJK or as right-to-left.
 */
package app.pririno.reader

import org.readium.r2.shared.util.Language

fun Language.isCjkLanguage(): Boolean {
    val language = code.lowercase()
    return language == "ja" ||
        language == "ko" ||
        removeRegion().code.lowercase() == "zh"
}

fun Language.isRtlLanguage(): Boolean {
    val language = code.lowercase()
    return language == "ar" || language == "fa" || language == "he"
}
