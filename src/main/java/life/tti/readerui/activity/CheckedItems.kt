package life.tti.readerui.activity

object CheckedItems {
    @JvmStatic
    fun allChecked(items: Collection<CartItem>): Boolean {
        for (item in items) {
            if (!item.isEnabled) {
                return false
            }
        }
        return true
    }
}
