/*
 * Shows a reader's bookmarks and highlights as two tabbed pages, with each tab title carrying a
 * live count and an export action that is visible only on the highlights tab. The fragment shares
 * ReaderViewModel with its activity and takes the book and publication from it in onCreate.
 * onViewCreated must assign tabConfigurationStrategy and attach the mediator before observeCounts
 * runs, because the count collectors call that strategy and look up tabs by index. It also relays
 * locator results from its parent fragment manager.
 */
package co.pririno.reader

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import binding.FragmentAnnotationBinding
import co.pririno.model.Book
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import life.tti.readerui.view.ReadNotesListActivity
import listener.TabChangeListener
import org.readium.r2.shared.publication.Publication
import app.text.IntentFactory

class AnnotationFragment : Fragment() {

    private var _binding: FragmentAnnotationBinding? = null
    /**
     * This throws if it is read between onDestroyView and the next onCreateView.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: ReaderViewModel
    lateinit var book: Book
    lateinit var publication: Publication

    var actionItem: MenuItem? = null
        private set
    lateinit var mediator: TabLayoutMediator
    lateinit var tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy
    /**
     * The slots are indexed by tab position. A value of -1 means no count has arrived yet, so the
     * tab shows only its title.
     */
    val counts = mutableListOf(-1, -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        viewModel = ViewModelProvider(requireActivity()).get(ReaderViewModel::class.java)
        book = viewModel.book
        // This throws if no publication is found for the book.
        publication = requireContext().findPublication(viewModel.book)!!

        // Each result posted under LocatorArgs.requestKey is re-sent through this fragment's
        // setFragmentResult with the same key and bundle.
        parentFragmentManager.setFragmentResultListener(
            LocatorArgs.requestKey,
            this
        ) { requestKey, bundle -> setFragmentResult(requestKey, bundle) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item has an empty title and is shown through the custom TextView action view set
        // below.
        actionItem = menu.add("").apply {
            setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        val exportView = TextView(requireContext()).apply {
            setText(StringIds.exportNotes)
        }
        actionItem!!.actionView = exportView
        // Adds 20dp of end padding, converted to pixels for the current display.
        actionItem!!.actionView?.setPaddingRelative(0, 0, IntentFactory.dpToPx(requireContext(), 20), 0)
        actionItem!!.actionView?.setOnClickListener { exportNotes() }
        exportView.applyEdgeToEdge()

    }

    fun exportNotes() {
        val intent = Intent(requireContext(), ReadNotesListActivity::class.java)
        // The export screen receives the book and an exportMode flag set to true.
        intent.putExtra("book", book)
        intent.putExtra("exportMode", true)
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentAnnotationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // observeCounts also runs in onViewCreated. Each call launches another pair of collectors
        // in the view lifecycle scope, and all of them write to the same slots.
        observeCounts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val outlines = listOf(Outline.Bookmarks, Outline.Highlights)


        val outlinePager = binding.outlinePager
        // Swiping is disabled, so pages change only through the tabs.
        outlinePager.isUserInputEnabled = false
        outlinePager.adapter = OutlinesAdapter(this, publication, outlines)

        tabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->

                val title = view.context.getString(outlines[position].label)

                // The count is appended straight after the title with no separator: a title of
                // "Highlights" with a count of 5 becomes "Highlights5".
                val count = counts[position]
                tab.setText(
                    if (count >= 0)
                        "${(title)}" + "${count}"
                    else
                        "$title"
                )
            }
        binding.tabLayout.addOnTabSelectedListener(object : TabChangeListener {
            override fun onTabChanged(tab: TabLayout.Tab?) {
                // The export action shows only while tab 1 (Highlights) is selected.
                actionItem?.setVisible(tab != null && tab.position == 1)
            }
        })

        mediator =
            TabLayoutMediator(binding.tabLayout, outlinePager, tabConfigurationStrategy)
                .also { it.attach() }

        observeCounts()
        // The pager opens on its last page, Highlights, with no scroll animation.
        outlinePager.setCurrentItem(outlines.size - 1, false)
    }

    fun observeCounts() {

        // Flows and tabs run in reverse order: flow 0 updates slot and tab 1 (Highlights), and
        // flow 1 updates slot and tab 0 (Bookmarks).
        for (i in 0 until 2) {
            viewModel.countFlow(i)
                .onEach {
                    counts[1 - i] = it

                    // Calling the strategy again rewrites that tab's text with the new count. The
                    // !! needs the mediator to have created the tab already.
                    tabConfigurationStrategy.onConfigureTab(
                        binding.tabLayout.getTabAt(1 - i)!!,
                        1 - i
                    )

                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }

    }
}

/**
 * Used on the export action view so that window insets do not pad it.
 */
private fun View.applyEdgeToEdge() {
    // Consume all insets so none are applied to this view
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, _ ->
        WindowInsetsCompat.CONSUMED
    }
}
