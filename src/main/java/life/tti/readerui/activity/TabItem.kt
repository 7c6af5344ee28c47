/*
 * Holds a tab's private position, a count and a mutable label.
 */
package life.tti.readerui.activity

class TabItem(private val position: Int, val count: Int, var label: String) {
}
