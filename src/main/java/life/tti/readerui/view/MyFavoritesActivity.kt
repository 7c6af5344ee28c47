/*
 * Shows favorites in two tabs, bookmarks and podcasts, in a view pager, with a selection mode
 * switched from the toolbar menu. A TabViewModel scoped to this activity holds the menu flag, the
 * selected tab and two selection counts. Observers on those values show the bottom bar, lock
 * paging and tab taps, and rewrite the title. Taps on the empty text and the action button go to
 * whichever fragment is on screen, found through currentFragment and the adapter's fragment list.
 * viewModel must be assigned before the observers and tab listener are added, which onCreate does.
 */
package life.tti.readerui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.MyFavoritesBinding
import co.pririno.reader.PririnoBaseActivity
import life.readerui.ItemIds
import life.readerui.LayoutIds
import life.readerui.MenuRes
import life.readerui.StringRes
import life.tti.readerui.activity.bindToolbarNavigation

class MyFavoritesActivity : PririnoBaseActivity(), Toolbar.OnMenuItemClickListener {
    lateinit var binding: MyFavoritesBinding
    lateinit var viewModel: TabViewModel

    /**
     * Returns null when the pager has no FavoritesPagerAdapter yet or the index is outside the
     * list, so the click handlers then do nothing.
     */
    private val currentFragment: Fragment?
        get() {
            val adapter = binding.viewPager.adapter as? FavoritesPagerAdapter ?: return null
            val index = binding.viewPager.currentItem
            return adapter.fragments.getOrNull(index)
        }

    private fun setItemsEnabled(enabled: Boolean) {
        // The tab views are looked up inside the TabLayout's first child; if that child is not a
        // ViewGroup, nothing changes.
        val root = binding.tabLayout.getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            child.isEnabled = enabled
            child.isClickable = enabled
            // While disabled, swallow touches so the tabs cannot be switched.
            child.setOnTouchListener(if (enabled) null else View.OnTouchListener { _, _ -> true })
        }
    }

    private fun setupTabs() {
        binding.run {
            val adapter = FavoritesPagerAdapter(this@MyFavoritesActivity)

            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)

            tabLayout.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                    // Storing the position lets updateTitle choose the bookmark text for position
                    // 0 and the podcast text for any other position.
                    tab?.position?.let { viewModel.setIntState(it) }
                }

                override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {}
                override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {}
            })
        }
    }

    private fun updateTitle() {
        val menuVisible = viewModel.isMenuVisible()
        val titleView = binding.titleView
        // Outside selection mode the title is blanked whatever the counts are.
        if (!menuVisible) {
            titleView.text = ""
        } else if (viewModel.intStateView.value ?: 0 == 0) {
            val selectedSize = viewModel.secondIntStateView.value ?: 0
            titleView.text = getString(StringRes.selectedBookmarksCount, selectedSize)
        } else {
            val selectedSize = viewModel.thirdIntStateView.value ?: 0
            titleView.text = getString(StringRes.selectedPodcastsCount, selectedSize)
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
     * resumed state.
     */
    private class FavoritesPagerAdapter(private val activity: FragmentActivity) :
        FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        // After a recreation the fragment manager hands back its restored fragments, which replace these.
        val fragments = mutableListOf<Fragment>(BookmarkFragment(), PodcastFavoritesFragment())
        private val titles = listOf(
            activity.getString(StringRes.bookmarksTab),
            activity.getString(StringRes.podcastsTab),
        )

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * Writing back the instance that super returns keeps currentFragment pointed at the
         * fragment that is actually attached.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            super.instantiateItem(container, position).also { fragments[position] = it as Fragment }

        override fun getPageTitle(position: Int): CharSequence = titles[position]

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = DataBindingUtil.setContentView(this, LayoutIds.activityMyFavorites)


        // The provider returns the same instance across configuration changes, so the selection
        // state survives rotation.
        viewModel = ViewModelProvider(this).get(TabViewModel::class.java)

        binding.topToolbar.apply {
            bindToolbarNavigation(this)
            setNavigationOnClickListener {
                // The first back tap only leaves selection mode; the screen closes only when the
                // menu is already hidden.
                if (viewModel.isMenuVisible()) {
                    viewModel.hideMenu()
                } else {
                    finish()
                }
            }

            setOnMenuItemClickListener(this@MyFavoritesActivity)
            inflateMenu(MenuRes.favoritesMenu)
        }

        binding.subtitleView.setOnClickListener {
            viewModel.hideMenu()
        }

        binding.emptyText.setOnClickListener {
            currentFragment?.let { frag ->
                if (frag is BookmarkFragment) {
                    frag.toggleSelectAllOnTab()
                } else if (frag is PodcastFavoritesFragment) {
                    frag.onRefresh()
                }
            }
        }

        binding.actionButton.setOnClickListener {
            currentFragment?.let { frag ->
                if (frag is BookmarkFragment) {
                    frag.deleteSelected()
                } else if (frag is PodcastFavoritesFragment) {
                    frag.removeSelectedAlbums()
                }
            }
        }

        // While the menu shows, both swiping and tab taps are locked, so the selection stays on
        // one page until it is dismissed.
        viewModel.menuVisible.observe(this) { menuVisible ->
            binding.setBottomVisible(menuVisible)
            binding.viewPager.setPagingEnabled(!menuVisible)
            setItemsEnabled(!menuVisible)
            updateTitle()
        }

        // Each of the three state observers calls updateTitle, so the title follows tab changes
        // and both selection counts.
        viewModel.intStateView.observe(this) { type ->
            updateTitle()
        }

        viewModel.secondIntStateView.observe(this) { count ->
            updateTitle()
        }

        viewModel.thirdIntStateView.observe(this) { count ->
            updateTitle()
        }

        // Runs after viewModel is assigned because the tab listener writes the selected position
        // into it.
        setupTabs()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            ItemIds.toggleMenu -> {
                viewModel.toggleMenu()
                true
            }

            else -> false
        }
    }

    companion object {
        /**
         * No extras are passed, so the screen always opens in its default state.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyFavoritesActivity::class.java))
        }
    }
}
