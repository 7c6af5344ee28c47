/*
 * Hosts the discover tabs by inflating a layout with a TabLayout and a ViewPager2, setting
 * DiscoverPagerAdapter on the pager, and linking the two with TabLayoutMediator so configureTab
 * titles each tab by position. selectPage switches pages only after the view has been created.
 */
package co.pririno.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import life.readerui.ItemIds
import life.readerui.ResIdsAttr
import life.readerui.ResIdsString

open class TabbedDiscoverFragment : Fragment() {

    private lateinit var pager: ViewPager2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResIdsAttr.discoverTabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireViewById throws if the inflated layout lacks either id.
        val tabLayout = view.requireViewById<TabLayout>(ItemIds.tabLayout)
        pager = view.requireViewById(ItemIds.viewPager)
        // The adapter is given this fragment, so the page fragments become its children and follow
        // its lifecycle.
        pager.adapter = DiscoverPagerAdapter(this)

        TabLayoutMediator(tabLayout, pager) { tab: TabLayout.Tab, position: Int ->
            configureTab(this, tab, position)
        }.attach()
    }

    fun selectPage(position: Int) {
        // Before onViewCreated, the pager is unset and the call is silently ignored.
        if (!::pager.isInitialized) return
        // The range matches the adapter's three pages, and out-of-range positions are ignored
        // rather than passed to the pager.
        if (position in 0..2) pager.currentItem = position
    }

    companion object {
        /**
         * Any position outside 0..2 leaves the tab without a title.
         */
        private fun configureTab(fragment: TabbedDiscoverFragment, tab: TabLayout.Tab, position: Int) {
            when (position) {
                0 -> tab.setText(fragment.getString(ResIdsString.firstTabTitle))
                1 -> tab.setText(fragment.getString(ResIdsString.secondTabTitle))
                2 -> tab.setText(fragment.getString(ResIdsString.thirdTabTitle))
            }
        }
    }
}
