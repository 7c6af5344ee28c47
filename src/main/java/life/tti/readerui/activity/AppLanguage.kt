/*
 * Declaration order fixes the ordinals: zh_CN is 0, zh_TW 1, en 2.
 */
package life.tti.readerui.activity

/** The languages the legal documents come in; InfoLaunch picks a document by the ordinal. */
enum class AppLanguage {
    zh_CN,
    zh_TW,
    en
}
