/*
 * Shows read notes and spiritual notes as two tabs in a view pager under a toolbar. The fragments
 * and their titles are registered in the adapter before it is set on the pager. The tab layout is
 * then linked to the pager, so it takes its tabs and titles from that adapter.
 */
package life.tti.readerui.view

import android.os.Bundle
import app.ui.binding.TabbedPagerBinding
import co.pririno.reader.PririnoBaseActivity
import life.tti.readerui.Adapter.TabPagerAdapter
import life.readerui.StringRes
import life.tti.readerui.activity.setupToolbar

class MyNotesActivity : PririnoBaseActivity() {

    lateinit var binding: TabbedPagerBinding
    lateinit var pagerAdapter: TabPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TabbedPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The order of the addFragment calls sets the tab order, with read notes first.
        pagerAdapter = TabPagerAdapter(supportFragmentManager).apply {
            addFragment(ReadNotesFragment(), getString(StringRes.readNotesTab))
            addFragment(SpiritualNotesFragment(), getString(StringRes.spiritualNotesTab))
        }

        binding.pager.apply {
            adapter = pagerAdapter
        }

        binding.tabLayout.setupWithViewPager(binding.pager)
        setupToolbar(binding.toolbar)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private val TAG = MyNotesActivity::class.java.simpleName
    }
}
