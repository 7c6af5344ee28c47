/*
 * Returns true only when every holder's isEnabled is true, so an empty collection yields true.
 */
package life.tti.readerui.activity

object CheckedItems {
    @JvmStatic
    fun allChecked(items: Collection<StateHolder<*>>): Boolean {
        for (item in items) {
            if (!item.isEnabled) {
                return false
            }
        }
        return true
    }
}
