package app.pririno.reader

import org.readium.r2.shared.util.k_2

fun k_2.isCjkLanguage(): Boolean {
    val language = c().lowercase()
    return language == "ja" ||
        language == "ko" ||
        g().c().lowercase() == "zh"
}

fun k_2.isRtlLanguage(): Boolean {
    val language = c().lowercase()
    return language == "ar" || language == "fa" || language == "he"
}
