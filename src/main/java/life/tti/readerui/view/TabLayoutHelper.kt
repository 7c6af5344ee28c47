/*
 * Links a ViewPager2 to a TabLayout and titles each tab from a string resource list indexed by
 * page position.
 */
package life.tti.readerui.view

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object TabLayoutHelper {
    
    /** 关联ViewPager2和TabLayout */
    fun attach(pager: ViewPager2, tab: TabLayout, text: List<Int>) {
        // text needs an entry for every page, or getting a title throws IndexOutOfBoundsException.
        TabLayoutMediator(tab, pager) { tabItem, position ->
            tabItem.text = tab.context.getString(text[position])
        }.attach()
    }
}
