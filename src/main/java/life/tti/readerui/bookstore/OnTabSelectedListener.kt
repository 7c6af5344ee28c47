/*
 * Empty defaults for unselect and reselect leave onTabSelected as the one method implementers must
 * write.
 */
package life.tti.readerui.bookstore

import com.google.android.material.tabs.TabLayout

/** A tab listener that only needs [onTabSelected]. */
interface OnTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
