/*
 * Supplies three CodeListFragment pages. Position 0 leaves status null, positions 1 and 2 set it
 * to 0 and 1, and any other position throws.
 */
package life.tti.readerui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class GiftCodePagerAdapter(private val activity: GiftCodeListActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = CodeListFragment()
        when (position) {
            0 -> fragment.status = null
            1 -> fragment.status = 0
            2 -> fragment.status = 1
            else -> error("")
        }
        return fragment
    }
}
