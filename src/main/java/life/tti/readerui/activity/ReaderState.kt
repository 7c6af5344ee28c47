/*
 * Keeps a shared nullable count and flag in the companion object; count is never assigned here, so
 * getCount returns null.
 */
package life.tti.readerui.activity

abstract class ReaderState {
    companion object {
        private var count: Int?= null

        private var flag: Boolean? = null

        fun getCount(): Int? = count

        fun getFlag(): Boolean? = flag

        fun setFlag(flag: Boolean?) {
            this.flag = flag
        }
    }
}
