/*
 * Shows daily verses one card at a time in a ViewPager2 with previous and next arrow buttons, and
 * picks a random header image from one of two sets. Each request for the next numbered page
 * prepends its results to the front of items, which DiscoverAdapter shares by reference, and then
 * jumps so the card on screen stays the same. Selecting position 0 triggers the next load until
 * totalPages is passed. doLike posts a like and, only on success, records it in DiscoverPref.
 */
package co.pririno.discover

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.PagerScreenBinding
import co.pririno.model.DailyVerseItem
import co.pririno.model.LikeVersePost
import co.pririno.model.PagedPost
import co.pririno.model.ServiceLocator
import kotlin.random.Random
import kotlinx.coroutines.Job
import life.readerui.StringCipher
import life.readerui.ViewIds
import life.readerui.launchRequest
import app.text.IntentFactory

class DiscoverFragment : Fragment() {

    lateinit var binding: PagerScreenBinding
    lateinit var adapter: DiscoverAdapter
    private var viewPager: ViewPager2? = null

    /**
     * Shared with DiscoverAdapter, so every change here must be followed by notifyDataSetChanged
     * on the main thread.
     */
    val items = mutableListOf<DailyVerseItem>()
    var currentPage = 1
    /**
     * Stays -1 until the first successful load, so the position-0 check in onPageSelected cannot
     * load before then.
     */
    var totalPages = -1
    private var loadJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PagerScreenBinding.inflate(inflater)
        val sign = listOf(
            ViewIds.defaultBackground1,
            ViewIds.defaultBackground2,
            ViewIds.defaultBackground3
        )
        val verse = listOf(
            ViewIds.alternateBackground1,
            ViewIds.alternateBackground2,
            ViewIds.alternateBackground3
        )
        // Both lists hold three images, so this one index is valid for whichever set is chosen.
        val range = Random.nextInt(sign.size)
        // Uses the alternate set only when useAlternateImages returns true, otherwise the default
        // set.
        val list = IntentFactory.useAlternateImages(this).takeIf { it }?.let { verse } ?: sign
        binding.image1.setImageResource(list[range])

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.image2.setOnClickListener { goToPreviousPage() }
        binding.image3.setOnClickListener { goToNextPage() }

        // Must run before refreshAdapter or pageChangeCallback can be used, since adapter is
        // lateinit.
        adapter = DiscoverAdapter(this, items)
        viewPager = binding.pager
        binding.pager.adapter = adapter
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)

        loadData()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every page so cards redraw for the new configuration.
        refreshAdapter()
    }

    fun doLike(d: DailyVerseItem, action: () -> Unit) {
        val req = LikeVersePost(d.dataId)
        val act = requireActivity() as AppCompatActivity
        act.launchRequest {
            val r1 = ServiceLocator.getReaderStore(act).likeDailyVerse(req)
            // On failure nothing is stored and action never runs.
            if (r1.success) {
                val pref = DiscoverPref(requireContext())
                pref.setLiked(StringCipher.transform(byteArrayOf(), byteArrayOf()), d.dataId)
                act.runOnUiThread { action() }
            }
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateArrows(position)
            // Reaching the front card fetches the next page, which inserts cards ahead of it.
            if (position == 0 && currentPage <= totalPages) loadData()
            refreshAdapter()
        }
    }

    private fun updateArrows(currentPosition: Int) {
        val vp = viewPager
        val ad = vp?.adapter

        if (vp == null || ad == null) {
            binding.image2.visibility = View.GONE
            binding.image3.visibility = View.GONE
            return
        }

        val itemCount = ad.itemCount
        if (itemCount <= 1) {
            // Hide both for a single page
            binding.image2.visibility = View.GONE
            binding.image3.visibility = View.GONE
        } else {
            // Hide "left" arrow if on the first page, otherwise show it
            binding.image2.visibility =
                if (currentPosition > 0) View.VISIBLE else View.INVISIBLE

            // Hide "right" arrow if on the last page, otherwise show it
            binding.image3.visibility =
                if (currentPosition < itemCount - 1) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun goToNextPage() {
        val vp = viewPager
        val ad = vp?.adapter
        if (vp == null || ad == null) return
        val currentItem = vp.currentItem
        if (currentItem < ad.itemCount - 1) {
            // The animated scroll fires onPageSelected, which updates the arrows and may start a
            // load.
            vp.setCurrentItem(currentItem + 1, true)
        }
    }

    private fun goToPreviousPage() {
        val vp = viewPager ?: return
        val currentItem = vp.currentItem
        if (currentItem > 0) {
            vp.setCurrentItem(currentItem - 1, true)
        }
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    // One page at a time: the first card is selected again while its older page is still loading
    fun loadData() {
        // Skips the call while a request is running, so one page number is never requested twice.
        if (loadJob?.isActive == true) return
        val page = PagedPost().also {
            it.page = currentPage
        }
        val act = requireActivity() as AppCompatActivity
        loadJob = act.launchRequest {
            val r1 = ServiceLocator.getReaderStore(act).listDailyVerses(page)
            // The first load lands on the last card (10 results: -1 + 10 = 9). Later loads insert
            // in front, so 0 + 10 = 10 is the card that was at index 0 before.
            val pos = if (currentPage == 1) -1 else 0
            if (r1.success) {
                totalPages = r1.totalPage
                binding.pager.apply {
                    post {
                        // Posted so the list and adapter change together on the main thread.
                        items.addAll(0, r1.result)
                        this@DiscoverFragment.adapter.notifyDataSetChanged()
                        setCurrentItem(pos + r1.result.size, false)
                    }
                }
                // Only advances on success, so a failed page is requested again next time.
                currentPage += 1
            }
        }
    }
}
