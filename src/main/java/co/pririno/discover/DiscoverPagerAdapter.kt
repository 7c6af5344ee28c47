/*
 * Supplies the three discover pages to a ViewPager2: DiscoverFragment at 0, BlogListFragment at 1
 * and PodcastComposeFragment at 2, with any other position throwing.
 */
package co.pririno.discover

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.pririno.podcast.PodcastComposeFragment
import life.readerui.ByteTransforms

class DiscoverPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Must agree with the cases in createFragment and with the three tab titles set in
     * TabbedDiscoverFragment.
     */
    override fun getItemCount() = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> DiscoverFragment()
            1 -> BlogListFragment()
            2 -> PodcastComposeFragment()
            else -> throw IllegalArgumentException(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        }
    }
}
