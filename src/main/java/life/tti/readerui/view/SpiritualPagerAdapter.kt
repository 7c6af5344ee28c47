/*
 * Supplies the two pages of the spiritual tabs. Page 0 is a MySpiritualListFragment that gets the
 * tabs fragment as its pagerHost. Page 1 is an AllSpiritualFragment.
 */
package life.tti.readerui.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import life.readerui.StringCipher
import life.tti.readerui.spirituality.AllSpiritualFragment
import life.tti.readerui.spirituality.MySpiritualListFragment

class SpiritualPagerAdapter(
    private val parentFragment: SpiritualTabsFragment,
    activity: FragmentActivity,
    
    ) : FragmentStateAdapter(parentFragment) {
    
    /**
     * Must equal the number of tab titles passed to TabLayoutHelper.attach.
     */
    override fun getItemCount(): Int = 2
    
    /**
     * FragmentStateAdapter calls this on demand. Any position other than 0 or 1 raises
     * IllegalStateException.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> MySpiritualListFragment().apply {
            // Gives the list page a reference back to the tabs fragment.
            pagerHost = this@SpiritualPagerAdapter.parentFragment  // 设置 pager host
        }
        1 -> AllSpiritualFragment()
        else -> error(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
    }
}
