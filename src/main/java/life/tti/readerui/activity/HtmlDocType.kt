/*
 * Declaration order fixes the ordinals: Condition is 0, Privacy 1.
 */
package life.tti.readerui.activity

/** The legal documents SimpleInfoActivity shows: the terms of use and the privacy policy. */
enum class HtmlDocType {
    Condition,
    Privacy
}
