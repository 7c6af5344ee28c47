/*
 * Backs a pager with fragments and their tab titles kept in two parallel lists, so the title at
 * index i belongs to the fragment at index i.
 */
package life.tti.readerui.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import life.readerui.StringCipher

class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    companion object {
        private val TAG = StringCipher.transform(byteArrayOf(), byteArrayOf())
    }

    val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /**
     * Adds to both lists together so their indices stay aligned, then notifies the pager so it
     * picks up the new count.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
        notifyDataSetChanged()
    }

}
