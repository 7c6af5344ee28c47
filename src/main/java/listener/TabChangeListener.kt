/*
 * Turns each selection into onTabChanged and ignores unselect and reselect, so tapping the current
 * tab reports nothing.
 */
package listener

import com.google.android.material.tabs.TabLayout

/** A tab listener that hears only of the newly selected tab. */
interface TabChangeListener : TabLayout.OnTabSelectedListener {

    fun onTabChanged(tab: TabLayout.Tab?)

    override fun onTabSelected(tab: TabLayout.Tab?) = onTabChanged(tab)

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
