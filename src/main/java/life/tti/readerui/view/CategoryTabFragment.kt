/*
 * Hosts a scrollable tab strip whose first page is a shop home page and whose other pages are one
 * BookStoreFragment per category, with a screen-sized header and search and cart buttons. The
 * companion's initTabs fills the shared title and category arrays according to DefaultStore.store.
 * onCreateView calls it before onViewCreated's setupTabs reads them, so that order is required. A
 * category requested from outside waits in pendingCategoryId until the book store tab at position
 * 1 is selected, and the tab listener then hands it to that page. The pending id survives
 * recreation through the saved state, and search results go to EndaohomeActivity.
 */
package life.tti.readerui.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.ui.binding.ReaderTabsBinding
import co.pririno.model.Store
import com.google.android.material.tabs.TabLayout
import life.readerui.ByteTransforms
import life.readerui.DefaultStore
import life.readerui.ReaderAppKt
import life.readerui.ResIdsString
import co.pririno.reader.getDiagonalInches
import life.tti.readerui.Adapter.TabPagerAdapter
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.ReaderState
import life.tti.readerui.activity.ShoppingCartActivity
import life.readerui.bookshelf.BookSearchActivity
import life.tti.readerui.bookstore.BookShopHomeFragment
import life.tti.readerui.bookstore.BookStoreFragment
import life.tti.readerui.bookstore.OnTabSelectedListener
import app.text.IntentFactory

class CategoryTabFragment : Fragment() {

    /**
     * Assigned in onCreateView; any tab method called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ReaderTabsBinding

    // Category waiting to be shown once the book store tab is selected; 0 means none.
    private var pendingCategoryId = 0

    /**
     * Registered in a property initializer so registration happens during construction, before the
     * fragment is created; onSearchClick launches it.
     */
    private val searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSearchResult(result)
    }

    /**
     * Index of the first BookStoreFragment page; position 0 is the BookShopHomeFragment.
     */
    private val bookStoreTabPosition = 1

    /**
     * Sets both the field and selectCategory on page 1, then clears the pending id so a later
     * onTabSelected does not apply it twice.
     */
    private fun applyCategory(categoryId: Int) {
        val h = binding.pager
        val fragment = (h.adapter as TabPagerAdapter).fragments[bookStoreTabPosition] as BookStoreFragment
        fragment.categoryId = categoryId
        fragment.selectCategory(categoryId)
        pendingCategoryId = 0
    }

    /**
     * Runs for every tab selection but acts only for position 1 with a nonzero pending id. For
     * example, selectCategory(3) from tab 0 stores 3 and selects tab 1, the listener calls this
     * with 1, category 3 is applied and the pending id returns to 0.
     */
    fun onTabSelected(position: Int) {
        val h = binding.pager
        if (position == bookStoreTabPosition && pendingCategoryId != 0) {
            val fragment = (h.adapter as TabPagerAdapter).fragments[bookStoreTabPosition] as BookStoreFragment
            fragment.categoryId = pendingCategoryId
            fragment.selectCategory(pendingCategoryId)
            pendingCategoryId = 0
        }
    }

    fun selectCategory(categoryId: Int) {
        pendingCategoryId = categoryId
        val bookstoreTab = binding.tabLayout.getTabAt(bookStoreTabPosition)
        // An already selected tab does not fire onTabSelected again in TabLayout, so the category
        // is applied directly here.
        if (bookstoreTab != null && bookstoreTab.isSelected) {
            applyCategory(categoryId)
        } else {
            bookstoreTab?.select()
            // Category 0 is indistinguishable from "none" in pendingCategoryId, so onTabSelected
            // would skip it; it is applied here instead.
            if (categoryId == 0) {
                applyCategory(categoryId)
                return
            } else return
        }
    }

    fun deselectTab() {
        // Selects index 1, the book store tab, and leaves pendingCategoryId untouched.
        val tabAt = binding.tabLayout.getTabAt(1)
        tabAt?.select()
    }

    fun selectPendingTab() {
        // A null count means no tab was requested; an out-of-range index makes getTabAt return
        // null, so nothing is selected.
        if (ReaderState.Companion.getCount() != null) {
            val tabAt = binding.tabLayout.getTabAt(ReaderState.Companion.getCount()!!)
            tabAt?.select()
        }
    }

    /**
     * Unlike selectCategory, never applies directly: if tab 1 is already selected the id waits
     * until the tab is selected again. The !! throws if the tab is missing.
     */
    fun setPendingCategory(categoryId: Int) {
        pendingCategoryId = categoryId
        val bookstoreTab = binding.tabLayout.getTabAt(bookStoreTabPosition)
        bookstoreTab!!.select()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Reads with the same key onSaveInstanceState writes; a missing entry yields 0,
            // meaning no pending category.
            pendingCategoryId = savedInstanceState.getInt(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReaderTabsBinding.inflate(inflater, container, false)
        val context = requireContext()
        // Must precede setupTabs in onViewCreated, which reads the arrays this fills.
        initTabs()
        val logo = binding.headerLayout
        var searchWidth: Int
        // Screens of 7 inches diagonal or more get a fixed 490 dp header. Smaller screens use the
        // screen width minus one 44 dp slot per visible button: two for Normal, where the cart
        // shows, and one for Google. If dpToPx(44) gives 132, a 1080 px screen yields 816 for
        // Normal and 948 for Google.
        if (context.getDiagonalInches() >= 7f) {
            searchWidth = IntentFactory.dpToPx(context, 490).toInt()
        } else {
            val layout: Int = context.resources.displayMetrics.widthPixels
            // The !! throws if the store has not been set.
            val title: Int = when (DefaultStore.store!!) {
                Store.Normal -> IntentFactory.dpToPx(context, 44).toInt() * 2
                Store.Google -> IntentFactory.dpToPx(context, 44).toInt()
            }
            searchWidth = layout - title
        }
        logo.layoutParams.width = searchWidth
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), pendingCategoryId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        // The flag asks for a one-time tab switch; clearing it stops later view recreations from
        // repeating it.
        if (ReaderState.Companion.getFlag() == true) {
            selectPendingTab()
            ReaderState.Companion.setFlag(false)
        }
    }

    private fun setupTabs() {
        // Uses childFragmentManager so the pages belong to this fragment.
        val pagerAdapter = TabPagerAdapter(childFragmentManager)
        val shopFragment = BookShopHomeFragment()
        pagerAdapter.addFragment(shopFragment, getString(tabTitleIds[0]))

        val categoryCount = tabTitleIds.size
        // Page i shows category tabCategoryIds[i]. Both arrays have equal length in initTabs, so
        // Google gets 1 home page plus 6 store pages.
        for (i in 1 until categoryCount) {
            val categoryFragment = BookStoreFragment.newInstance(tabCategoryIds[i])
            pagerAdapter.addFragment(categoryFragment, getString(tabTitleIds[i]))
        }

        val tabLayout = binding.tabLayout
        val viewPager = binding.pager
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

        // Relies on tabCount matching tabTitleIds.size, which the page loop above gives.
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.setText(getString(tabTitleIds[i]))
        }
        // Resolves any pending category first, then passes the position to
        // BookStoreFragment.selectTab.
        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                this@CategoryTabFragment.onTabSelected(tab.position)
                BookStoreFragment.selectTab(tab.position)
            }
        })
        binding.nextButton.setOnClickListener { view -> onSearchClick(this, view) }
        val cartButton = binding.prevButton
        // The cart button is only offered for the Normal store.
        when (DefaultStore.store!!) {
            Store.Normal -> {
                cartButton.visibility = View.VISIBLE
                cartButton.setOnClickListener { view: View -> onCartClick(this, view) }
            }

            Store.Google -> cartButton.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Returns the shared array itself, which stays empty until initTabs runs.
         */
        fun getTabCategories(): Array<Int> {
            return tabCategoryIds
        }

        /**
         * Normal gets 9 tabs and Google 7, without the fifth and ninth titles. The categories are
         * 0 to n-1, so each category id equals its tab position.
         */
        fun initTabs() {
            when (DefaultStore.store!!) {
                Store.Normal -> {
                    setTabTitles(
                        arrayOf(
                            ResIdsString.shopHomeTabTitle,
                            ResIdsString.bookStoreTabTitle,
                            ResIdsString.thirdTabTitle,
                            ResIdsString.fourthTabTitle,
                            ResIdsString.fifthTabTitle,
                            ResIdsString.sixthTabTitle,
                            ResIdsString.seventhTabTitle,
                            ResIdsString.eighthTabTitle,
                            ResIdsString.ninthTabTitle
                        )
                    )
                    setTabCategories(arrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8))
                }

                Store.Google -> {
                    setTabTitles(
                        arrayOf(
                            ResIdsString.shopHomeTabTitle,
                            ResIdsString.bookStoreTabTitle,
                            ResIdsString.thirdTabTitle,
                            ResIdsString.fourthTabTitle,
                            ResIdsString.sixthTabTitle,
                            ResIdsString.seventhTabTitle,
                            ResIdsString.eighthTabTitle
                        )
                    )
                    setTabCategories(arrayOf(0, 1, 2, 3, 4, 5, 6))
                }
            }
        }

        /**
         * Companion state is shared by every instance and replaced on each initTabs call.
         */
        private var tabTitleIds: Array<Int> = arrayOf()

        private var tabCategoryIds: Array<Int> = arrayOf()

        fun setTabTitles(titleIds: Array<Int>) {
            tabTitleIds = titleIds
        }

        fun setTabCategories(categoryIds: Array<Int>) {
            tabCategoryIds = categoryIds
        }

    }

    private fun handleSearchResult(result: ActivityResult) {
        val data = result.data
        // -1 is Activity.RESULT_OK, and the int extra must differ from its -1 default before the
        // whole result intent is forwarded.
        if (result.resultCode == -1 && data != null &&
            data.getIntExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), -1) != -1
        ) {
            val activity = requireActivity()
            if (activity is EndaohomeActivity) {
                (activity as EndaohomeActivity).handleNewIntent(data)
            } else {
                // Any host other than EndaohomeActivity only gets a log entry naming the activity.
                Log.e(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + activity
                )
            }
        }
    }

    private fun onSearchClick(fragment: CategoryTabFragment, view: View) {
        val intent = Intent(fragment.context, BookSearchActivity::class.java)
        // Launched through searchLauncher so the result comes back to handleSearchResult.
        intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 1)
        fragment.searchLauncher.launch(intent)
    }

    private fun onCartClick(fragment: CategoryTabFragment, view: View) {
        // The cart opens only when requireLogin returns true.
        if (ReaderAppKt.Companion.requireLogin(fragment.requireActivity())) {
            fragment.requireActivity().startActivity(
                Intent(
                    fragment.context,
                    ShoppingCartActivity::class.java
                )
            )
        }
    }

}
