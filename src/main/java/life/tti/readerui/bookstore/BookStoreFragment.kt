/*
 * Shows a paged, pull-to-refresh book list filtered by a menu, a category and a sort order. The
 * sort tabs, category tabs, chip overlay and refresh gesture all clear the view model's books and
 * call loadBooks for page 1. loadBooks sends a BookQuery through requestRest, and its callback
 * records the returned page, ends the loading state and passes the result to the view model, which
 * feeds the adapter bound in onViewCreated. Scrolling to the bottom asks for currentPage + 1. The
 * companion's selectedTab and resumeCount are shared by every instance, so neighbouring fragments
 * each reload in onResume and count toward clearing GlobalFlag.
 */
package life.tti.readerui.bookstore

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.pririno.model.BookQuery
import co.pririno.model.ReaderDbUtils

import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout

import app.ui.binding.BaseSwipeBinding

import life.readerui.ByteTransforms
import life.readerui.R
import life.tti.readerui.activity.BookListAdapter2
import life.tti.readerui.activity.BookListViewModel
import life.tti.readerui.activity.GlobalFlag
import life.tti.readerui.activity.ScrollEdgeListener
import life.readerui.requestRest
import life.readerui.setRefreshColors
import life.tti.readerui.view.CategoryTabFragment

class BookStoreFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var viewModel: BookListViewModel
    lateinit var binding: BaseSwipeBinding
    /**
     * Set by loadBooks and cleared in its callback, so bottom-scroll events are ignored while a
     * request is pending.
     */
    private var loading: Boolean = false
    /**
     * Holds the page number the last response reported, not the page that was requested.
     */
    private var currentPage = 1
    val adapter = BookListAdapter2()
    private val chips: MutableList<Chip> = mutableListOf() // 保存所有Chip的引用

    /**
     * These three fields are the query parameters: orderBy is a sort-tab position (0 to 2) and
     * categoryId is an entry of R.array.category_ids.
     */
    var menuId: Int = 1
    var categoryId: Int = 0
    var orderBy: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Restores menuId under the same key onSaveInstanceState writes; on first creation
            // menuId comes from newInstance instead.
            menuId = it.getInt(ByteTransforms.decrypt(byteArrayOf(), byteArrayOf()))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Header and footer start hidden until loadBooks decides from the request state and the
        // book count.
        binding = DataBindingUtil.inflate(inflater, R.layout._001_recyclerview_swipe, container, false)
        binding.setShowHeader(false)
        binding.setShowFooter(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()

        val recyclerView = binding.listView
        recyclerView.layoutManager =
            object : LinearLayoutManager(context) {
                override fun isAutoMeasureEnabled(): Boolean = false
            }
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : ScrollEdgeListener() {
            override fun onScrolledToBottom() {
                // Without this guard, every scroll that reaches the bottom would start another
                // request for the same next page.
                if (loading) return
                loadBooks(menuId, categoryId, currentPage + 1, orderBy)
            }
        })

        // The view model must be assigned before loadBooks runs, since loadBooks reads
        // viewModel.books() for page 1.
        viewModel = ViewModelProvider(this).get(BookListViewModel::class.java)
        viewModel.bindAdapter(this, adapter)
        loadBooks(menuId, categoryId, 1, orderBy)

        swipeRefresh = binding.refreshLayout
        swipeRefresh.setOnRefreshListener(this)
        setRefreshColors(swipeRefresh)

        // Tapping the dimmed content area closes the category overlay and stops it from taking
        // clicks.
        binding.contentLayout.setOnClickListener {
            binding.rootLayout.visibility = View.GONE
            setOverlayVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // 全局标记置位时，重新加载选中页及其相邻页，全部刷新后清除标记
        if (GlobalFlag.getFlag() && (menuId == selectedTab || menuId == selectedTab - 1 || menuId == selectedTab + 1)) {
            viewModel.clearBooks()
            binding.setShowHeader(false)
            loadBooks(menuId, categoryId, 1, orderBy)
            // The counter is shared across instances: with tab 0 selected, one reload clears the
            // flag; with tab 1 or the last tab selected, two reloads clear it; otherwise three.
            resumeCount++
            if ((selectedTab == 0 && resumeCount == 1) ||
                ((selectedTab == CategoryTabFragment.getTabCategories().size - 1 || selectedTab == 1) && resumeCount == 2) ||
                resumeCount == 3
            ) {
                GlobalFlag.setFlag(false)
                resumeCount = 0
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ByteTransforms.decrypt(byteArrayOf(), byteArrayOf()), menuId)
    }

    override fun onRefresh() {
        viewModel.clearBooks()
        binding.setShowHeader(false)
        loadBooks(menuId, categoryId, 1, orderBy)
    }

    /**
     * Builds one chip per category name, replacing any previous chips so that chips and tabs keep
     * the same indexes.
     */
    fun setupCategories(categoryInfo: Pair<IntArray, Array<String>>) {
        val rootLayout = binding.rootLayout
        //更多分类
        val closeBtn = binding.backButton
        binding.searchButton.setOnClickListener {
            rootLayout.visibility = View.GONE
            setOverlayVisible(false)
        }
        val chipGroup = binding.chipGroup
        chipGroup.removeAllViews()
        chips.clear()
        for (i in categoryInfo.second.indices) {
            val chip = LayoutInflater.from(context)
                .inflate(R.layout.item_filter_category, chipGroup, false) as Chip
            chip.text = categoryInfo.second[i]
            chip.setOnClickListener {
                val tabAt = binding.tabLayout.getTabAt(i)
                // Chip i maps to category tab i because both are built from the same Pair;
                // selecting the tab runs the category listener, which reloads the list and checks
                // chip i.
                tabAt!!.select()
                rootLayout.visibility = View.GONE
            }
            chipGroup.addView(chip)
            chips.add(chip)
        }
        selectChip(0)

        // The back button opens the category overlay and dims the content behind it.
        closeBtn.setOnClickListener {
            rootLayout.visibility = View.VISIBLE
            setOverlayVisible(true)
        }
    }

    fun setupTabs() {
        //排序切换
        val tabIds = arrayOf(R.string.filter_comprehensive, R.string.filter_new_book, R.string.filter_hot_book)
        val xTabs = binding.sortTabs
        for (i in tabIds.indices) {
            val newTab = xTabs.newTab()
            // The first two sort tabs use a custom layout and the third uses plain text; the order
            // of tabIds fixes orderBy 0, 1 and 2.
            if (i < 2) {
                val inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_book_tab, xTabs, false) as ConstraintLayout
                val title = inflate.findViewById<TextView>(R.id.tab_title)!!
                title.setText(tabIds[i])
                newTab.setCustomView(inflate)
            } else {
                newTab.setText(tabIds[i])
            }
            xTabs.addTab(newTab)
        }
        // Listeners are added only after all tabs exist, so the automatic selection of the first
        // added tab does not call loadBooks before viewModel is assigned.
        xTabs.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    orderBy = tab.position
                    viewModel.clearBooks()
                    loadBooks(menuId, categoryId, 1, orderBy)
                }
            }
        })

        //更多分类
        val tabLayout = binding.tabLayout
        val l = loadCategories(requireContext())
        l.second.forEach {
            val newTab = tabLayout.newTab()
            newTab.setText(it)
            tabLayout.addTab(newTab)
        }
        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Example: position 2 takes the third entry of category_ids as categoryId.
                    categoryId = l.first[tab.position]
                    viewModel.clearBooks()
                    // Resets sorting to the first tab. If another sort tab was selected, this
                    // select() also fires the sort listener, which loads page 1 with the new
                    // categoryId already set.
                    orderBy = 0
                    val tabAt = binding.sortTabs.getTabAt(orderBy)
                    tabAt!!.select()
                    loadBooks(menuId, categoryId, 1, orderBy)
                    selectChip(tab.position)
                    setOverlayVisible(false)
                }
            }
        })
        setupCategories(l)
    }

    fun selectChip(i: Int) {
        // Throws if i is outside the chips built by setupCategories.
        binding.chipGroup.check(chips[i].id)
    }

    fun setOverlayVisible(visible: Boolean) {
        // Chooses one of two encoded colour strings, which are decoded and passed to
        // Color.parseColor; that call throws on a malformed colour string.
        val colorToParse = if (visible) byteArrayOf(114, 20, 38, 7, 13, 95, 116, -118, 98)
        else byteArrayOf(-109, 56, -105, -71, 23, -92, 79, -60, -10)
        val color: Int = Color.parseColor(ByteTransforms.decrypt(colorToParse, byteArrayOf()))
        binding.contentLayout.setBackgroundColor(color);
        // 显示时消费点击事件
        binding.contentLayout.setClickable(visible);
    }

    fun selectCategory(categoryId: Int) {
        // An unknown categoryId falls back to index 0 through indexOfValue, so the first category
        // is selected.
        val findIndex = indexOfValue(loadCategories(requireContext()), categoryId)
        binding.tabLayout.getTabAt(findIndex)?.select()
    }

    fun loadBooks(menuId: Int, categoryId: Int, page: Int, orderBy: Int) {
        loading = true
        binding.setShowFooter(true)
        // On page 1 the header is shown only if the view model still holds books, for example when
        // the caller did not clear them.
        if (page == 1) {
            binding.setShowHeader(!viewModel.books().isEmpty())
        }
        val localRepo = requireActivity() as AppCompatActivity
        requestRest(localRepo, ReaderDbUtils.getReaderStore(localRepo)::listBooksByCategory, BookQuery().apply {
            initFromMenu(menuId)
            this.categoryId = categoryId
            this.page = page//从1开始
            this.orderBy = orderBy
        }
        ) {
            loading = false
            binding.setShowFooter(false)
            swipeRefresh.isRefreshing = false
            // Taking the page from the response means the next bottom scroll asks for the page
            // after the one the server actually returned.
            currentPage = it.currentPage
            currentPage = it.currentPage
            // The adapter flag follows the last-page test: it is set when totalPage equals the
            // returned page.
            adapter.showProgress = it.totalPage == currentPage
            viewModel.addResult(it)
            binding.setShowHeader(!viewModel.books().isEmpty())
        }
    }

    fun getCurrentPage(): Int  = currentPage;

    companion object {
        /**
         * These companion fields are shared by every instance, not kept per fragment.
         */
        private var resumeCount = 0
        private var selectedTab: Int = 0

        /**
         * Pairs ids with names by index; the two arrays must match in order, and a non-numeric id
         * makes toInt throw.
         */
        fun loadCategories(context: Context): Pair<IntArray, Array<String>> {
            val intValues =
                context.getResources().getStringArray(R.array.category_ids).map { s ->
                    s.toInt()
                }.toIntArray()
            //分类名称
            val category = context.getResources().getStringArray(R.array.categories)
            return Pair(intValues, category)
        }

        /**
         * Linear search that returns the first matching index, or 0 when nothing matches.
         */
        fun indexOfValue(pair: Pair<IntArray, Array<String>>, categoryId: Int): Int {
            for (i in 0..<pair.first.size) {
                if (categoryId == pair.first[i]) {
                    return i
                }
            }
            return 0
        }

        fun newInstance(menuId: Int): BookStoreFragment {
            return BookStoreFragment().apply {
                this.menuId = menuId
            }
        }

        /**
         * Stores the position for onResume in all instances to compare against their menuId.
         */
        fun selectTab(position: Int) {
            selectedTab = position;
        }
    }


}
