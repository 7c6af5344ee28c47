/*
 * Inflates the tab and pager layout, installs SpiritualPagerAdapter and titles the two tabs. It
 * also subscribes to EventBus from onViewCreated until onDestroyView, so a ReloadEvent refreshes
 * whichever child page is visible.
 */
package life.tti.readerui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.TabPagerBinding
import events.ReloadEvent
import life.readerui.StringRes
import life.tti.readerui.spirituality.AllSpiritualFragment
import life.tti.readerui.spirituality.MySpiritualListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpiritualTabsFragment : Fragment() {
    /**
     * Assigned in onCreateView. Accessing it earlier throws.
     */
    lateinit var binding: TabPagerBinding
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TabPagerBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Because the adapter is built on this fragment, its pages live in childFragmentManager,
        // which reload iterates.
        binding.viewPager.adapter = SpiritualPagerAdapter(this, requireActivity())
        TabLayoutHelper.attach(binding.viewPager, binding.tabs,
            listOf(StringRes.MY_SPIRITUAL, StringRes.ALL_SPIRITUAL))
        // This registration is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
    
    /**
     * MAIN delivers the event on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(event: ReloadEvent) {
        for (fragment: Fragment in childFragmentManager.fragments) {
            // Hidden pages are skipped and keep their old data.
            if (fragment.isVisible) {
                if (fragment is MySpiritualListFragment) fragment.reload()
                if (fragment is AllSpiritualFragment) fragment.reloadData()
            }
        }
    }
}
