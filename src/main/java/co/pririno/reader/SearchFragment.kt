/*
 * Provides an in-book search panel with a query box, a saved history of past keywords and a list
 * of matching locations. Submitting a query records the keyword and clears the results held in the
 * activity-scoped ReaderViewModel. It then starts a worker thread that runs PublicationSearcher
 * over the reader's publication; each batch it reports is posted to the UI thread and appended to
 * the results. A batch ending in a file-URL locator marks the search as finished. History is
 * stored as Gson JSON in the activity's private preferences, and onCreateView and onViewCreated
 * must run before any search or navigation call.
 */
package co.pririno.reader

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reader.binding.SearchPanelBinding
import co.pririno.ui.SearchInput
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.concurrent.thread
import org.readium.r2.shared.publication.Locator

class SearchFragment : Fragment() {


    /**
     * Set in onViewCreated from the activity's readerFragment; performSearch reads its
     * publication, so searches need it assigned first.
     */
    lateinit var reader : EpubReaderFragment
    lateinit var binding: SearchPanelBinding

    /**
     * Scoped to the activity, so results and currentIndex outlive this fragment's views.
     */
    val viewModel : ReaderViewModel by activityViewModels()

    private fun openLocator(locator: Locator) {
        // The host must be a VisualReaderActivity, or this cast throws.
        val activity = requireActivity() as VisualReaderActivity
        activity.openSearchResult(locator, this)
    }

    inner class KeywordSwipeCallback(context: Context)
        : SwipeToDeleteCallback(context) {
        /**
         * Removes the swiped keyword from the same list the keyword adapter shows, then refreshes
         * the adapter and rewrites stored history so the deletion persists.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            keywords.removeAt(viewHolder.adapterPosition)
            this@SearchFragment.refreshKeywordVisibility()
            this@SearchFragment.saveKeywords()
        }
    }

    private fun setupKeywordList() {

        // History is loaded before the adapter is attached, so the first layout already shows
        // stored keywords.
        loadKeywords()
        val list = binding.suggestionList
        setupRecyclerView(list, false)
        list.adapter = keywordAdapter
        binding.filterBar.visibility = View.VISIBLE

        val keywordSwipe = KeywordSwipeCallback(requireContext())
        ItemTouchHelper(keywordSwipe)
                .attachToRecyclerView(list)


        refreshKeywordVisibility()

    }

    /**
     * The results list (noLast true) gets this package's own divider decoration; the keyword list
     * gets the AndroidX one in the manager's vertical orientation.
     */
    private fun setupRecyclerView(v: RecyclerView, noLast: Boolean) {
        val manager = LinearLayoutManager(context)
        v.layoutManager = manager
        v.addItemDecoration(if(noLast) {
            co.pririno.reader.DividerItemDecoration(v)
        }else {
            DividerItemDecoration(context, manager.orientation)
        })
    }

    fun setupViews() {

        // searchView is lateinit, so it must be assigned here before setupSearchView or setQuery
        // read it, or they throw.
        searchView = binding.searchInput

        setupSearchView()

        val resultList = binding.resultList
        // The adapter wraps viewModel.results directly, so in-place changes to that list only need
        // notifyDataSetChanged.
        searchResultAdapter = SearchAdapter(this, viewModel.results)
        setupRecyclerView(resultList, true)
        resultList.adapter = searchResultAdapter


        setupKeywordList()

        binding.clearButton.setOnClickListener { showClearDialog() }
        binding.counterText.setOnClickListener { showClearDialog() }


        binding.backButton.setOnClickListener {
            (requireActivity() as VisualReaderActivity)
                .openSearchResult(null, this)
        }
    }

    private lateinit var searchResultAdapter: SearchAdapter

    private var searching = false

    /**
     * Identifies the current search worker; volatile because workers read it while the UI thread
     * replaces it for a new search.
     */
    @Volatile
    private var searchThread: Thread? = null

    private fun setupSearchView() {

        searchView.requestFocus()
        val activity = this.requireActivity()
        // The keyboard is shown 100 ms later, after the focus request has had a chance to take
        // effect.
        Handler(Looper.getMainLooper()).postDelayed({
            val imm: InputMethodManager? = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(binding.searchInput.findFocus(), InputMethodManager.SHOW_IMPLICIT)
        }, 100)

        searchView.reset()

        // Returning false lets SearchView run its default close handling; results are kept while a
        // search is still running.
        searchView.setOnCloseListener {
            binding.filterBar.visibility = View.VISIBLE
            binding.tagRow3.visibility = View.GONE

            if (!searching) {
                clearResults()
            }
            false
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Typing starts no search; only submission does.
            override fun onQueryTextChange(s: String): Boolean {
                return true
            }

            override fun onQueryTextSubmit(s: String): Boolean {
                searchView.clearFocus()
                search(searchView.query.toString())
                return true
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       this.binding = SearchPanelBinding.inflate(inflater, container, false)
        val searchView = this.binding.searchInput
        searchView.setIconified(false)
        searchView.isFocusable = true
        return binding.root
    }

    fun setQuery(value: String) {
        // Passing true submits the query, so this runs search through the listener.
        searchView.setQuery(value, true)
    }

    private fun loadKeywords() {
        // Cleared first so reloading replaces rather than duplicates the list; with no stored
        // string the list stays empty.
        keywords.clear()
        val pf = requireActivity().getPreferences(0) ?: return
        val keywordsString = pf.getString(historyKey, null) ?: return
        // The TypeToken keeps the element type, so Gson builds KeywordItem objects rather than
        // generic maps.
        val ts = object : TypeToken<ArrayList<KeywordItem>>(){}.type
        val ks = Gson().fromJson<java.util.ArrayList<KeywordItem>>(keywordsString, ts)
        keywords.addAll(ks)

        refreshKeywordVisibility()
    }

    fun saveKeywords() {
        val keywordsString = Gson().toJson(this.keywords)
        val pf = requireActivity().getPreferences(0) ?: return
        val sharedEditor = pf.edit()
        sharedEditor.putString(historyKey, keywordsString)
        // commit writes synchronously on the calling thread.
        sharedEditor.commit()
    }

    private fun showClearDialog() {
        // Only the positive button clears history; the negative button is recolored after show
        // because getButton needs a shown dialog.
        val d = AlertDialog.Builder(
            requireContext(),
            R.style.AlertDialogTheme
        )
            .setMessage(R.string.clear_history_prompt)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(R.string.clear) { _, _ ->
                clearKeywords()
            }.show()
        val color = resources.getColor(R.color.dialog_negative_button)
        d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color)
        d.show()
    }

    fun refreshKeywordVisibility() {
        val d = binding.filterBar
        if (keywords.isEmpty()) {
            // INVISIBLE keeps the bar's space in the layout, unlike GONE.
            d.visibility = View.INVISIBLE
        }else {
            d.visibility = View.VISIBLE
        }

        keywordAdapter.notifyDataSetChanged()
    }

    /**
     * A repeated keyword moves to the front with a fresh time instead of being duplicated: [b, a]
     * searching a gives [a, b], then searching c gives [c, a, b].
     */
    private fun addKeyword(keyword: String) {
        val item = keywords.find { it.keyword == keyword }
        if (item == null) {
            keywords.add(0, KeywordItem(keyword, System.currentTimeMillis()))

        }else {
            keywords.remove(item)
            item.time = System.currentTimeMillis()
            keywords.add(0, item)

        }
        saveKeywords()
    }

    private fun performSearch(keyword: String) {
        // Captured so callbacks from a superseded search can be recognised and dropped.
        val worker = Thread.currentThread()
        val executor = PublicationSearcher(reader.publication)
        executor.search(keyword) {
            var isLast = false
            val activity = this@SearchFragment.activity ?: return@search
            activity.runOnUiThread {
                // Skips batches that arrive after the fragment is detached or after a newer search
                // replaced searchThread.
                if (!isAdded || worker !== searchThread) return@runOnUiThread
                if (!it.isEmpty()) {
                    var last = it.last()
                    // a trailing end marker means the search has finished
                    isLast = HtmlSearchIndex.isFileUrl(last.href)
                    // None of the batch holding the end marker is appended, so the marker never
                    // shows as a result.
                    if (isLast) {
                        searchResultAdapter.isComplete = true
                    }else {
                        viewModel.results.addAll(it)
                    }
                    // The count is the running total across batches, not the size of this batch.
                    binding.hintText.text = String.format(
                        getString(R.string.search_result_count), viewModel.results.size
                    )

                    searchResultAdapter.notifyDataSetChanged()
                }

                // A finished search with no results swaps tagRow3 for tagRow2.
                if (isLast) {
                    if (viewModel.results.isEmpty()) {
                        binding.tagRow3.visibility = View.GONE
                        binding.tagRow2.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun clearKeywords() {
        keywords.clear()
        saveKeywords()
        refreshKeywordVisibility()
    }

    /**
     * Restores the idle layout: empty results and hint, filter bar shown, and the keyword bar
     * recomputed from history.
     */
    private fun clearResults() {
        viewModel.results.clear()
        searchResultAdapter.notifyDataSetChanged()
        binding.hintText.text = ""
        binding.filterBar.visibility = View.VISIBLE
        binding.tagRow2.visibility = View.GONE
        refreshKeywordVisibility()
    }

    val keywords: MutableList<KeywordItem> = java.util.ArrayList<KeywordItem>()
    private val historyKey = "search_history"

    /**
     * Holds the same list instance as keywords, so each change to keywords needs
     * notifyDataSetChanged, which refreshKeywordVisibility calls.
     */
    private val keywordAdapter: KeywordAdapter = KeywordAdapter(this, keywords)

    fun search(keyword: String) {
        // A query of only spaces does nothing; history, results and any running search stay as
        // they were.
        if (keyword.isBlank()) {
            return
        }
        viewModel.currentIndex = 0
        viewModel.results.clear()
        searchResultAdapter.isComplete = false
        searchResultAdapter.notifyDataSetChanged()
        binding.tagRow3.visibility = View.VISIBLE
        binding.tagRow2.visibility = View.GONE
        binding.filterBar.visibility = View.GONE
        searching = true
        addKeyword(keyword)
        // Created unstarted so searchThread is assigned before the worker runs; otherwise its
        // identity checks could miss and drop its own results.
        val t = thread(start = false) {
            performSearch(keyword)
            // Only the newest worker clears searching, so an older one finishing late cannot end a
            // newer search's state.
            if (searchThread === Thread.currentThread()) searching = false
        }
        searchThread = t
        t.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as VisualReaderActivity
        this.reader = activity.readerFragment as EpubReaderFragment // 赋值到Fragment变量上
        setupViews()
        applyTheme(activity.currentTheme)
    }


    fun applyTheme(d: ThemeColors) {
        val binding = this.binding
        // The panel background takes the theme's divider color.
        binding.root.setBackgroundColor(d.dividerColor)
        binding.searchInput.applyTheme(d)

    }

    /**
     * currentIndex advances before opening, so from index 0 the result at index 1 opens; at the
     * last result nothing happens.
     */
    fun showNextResult() {
        if (viewModel.isAtLastResult()) {
            return
        }
        var locator = viewModel.results[viewModel.currentIndex]
        viewModel.currentIndex++
        openLocator(viewModel.results[viewModel.currentIndex])
    }

    /**
     * Mirrors showNextResult: from index 2 the result at index 1 opens; at the first result
     * nothing happens.
     */
    fun showPreviousResult() {
        if (viewModel.isAtFirstResult()) {
            return
        }
        var locator = viewModel.results[viewModel.currentIndex]
        viewModel.currentIndex--
        openLocator(viewModel.results[viewModel.currentIndex])
    }

    lateinit var searchView: SearchInput

}
