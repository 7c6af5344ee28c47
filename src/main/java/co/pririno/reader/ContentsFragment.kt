/*
 * Shows a publication's contents as a flat, scrollable list and reports the chosen entry back as a
 * locator. The factory picks a link list and stores it in the arguments. onCreate reads that list
 * back, along with the publication found through the activity's shared ReaderViewModel.
 * onViewCreated flattens the nested links into depth-tagged rows, themes the dividers from the
 * host VisualReaderActivity, and scrolls to the row that matches the reader's current location. A
 * tap goes through openLink, which posts the locator as a fragment result under
 * LocatorArgs.requestKey.
 */
package co.pririno.reader

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import databinding.FragmentContentsBinding

import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Publication

class ContentsFragment : Fragment() {

    companion object ContentsFragmentFactory {

        /**
         * Bundles take an ArrayList, so any other List is copied before it is stored under the
         * "links" key that onCreate reads.
         */
        private fun createWithLinks(links: List<Link>): ContentsFragment {
            val fragment = ContentsFragment()
            fragment.arguments = Bundle().apply {
                val array = if (links is ArrayList<Link>)
                    links else
                        ArrayList(links)
                putParcelableArrayList("links", array)
            }
            return fragment
        }

        /**
         * Prefers the table of contents and falls back to the reading order; if both are empty the
         * fragment still gets an empty list, so onCreate's requireNotNull passes.
         */
        fun create(publication: Publication): ContentsFragment =
            when {
                publication.tableOfContents.isNotEmpty() ->
                    createWithLinks(
                        publication.tableOfContents
                    )

                publication.readingOrder.isNotEmpty() ->
                    createWithLinks(
                        publication.readingOrder
                    )

                else ->
                    createWithLinks(
                        mutableListOf()
                    )
            }

    }

    private var _binding: FragmentContentsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var publication: Publication
    private lateinit var links: List<Link>
    private lateinit var navAdapter: TocAdapter
    /**
     * Href of the reader's current location, with "#fragment" appended when the locator carries
     * one; filled in by onViewCreated.
     */
    var currentHref = ""
        private set

    private fun openLink(link: Link) {
        var locator = publication.locatorFromLink(link)

        // A link with no fragment is pinned to progression 0.0, so the reader opens that resource
        // at its start.
        if (locator != null && locator.locations.fragments.isEmpty()) {
            locator = locator.copyWithLocations(progression = 0.0)
        }

        // If no locator can be built from the link, the elvis return exits before any result is
        // posted.
        this.setFragmentResult(
            LocatorArgs.requestKey,
            LocatorArgs.toBundle(locator ?: return)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val model: ReaderViewModel = ViewModelProvider(requireActivity())[ReaderViewModel::class.java]
        // Throws if the activity's book can't be found, so this fragment can't run without a
        // loaded publication.
        publication = requireContext().findPublication(model.book)!!
        links = requireNotNull(requireArguments().getParcelableArrayList<Link>("links"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navAdapter = TocAdapter(this) { openLink(it) }

        val tocList: MutableList<Pair<Int, Link>> = mutableListOf()
        // Rows come out in preorder: each top-level link at depth 0 followed by its descendants,
        // e.g. A with child B gives (0, A), (1, B).
        links.forEach {
            val children = LinkFlattener.flatten(0 to it)

            tocList.add(0 to it)
            tocList.addAll(children)
        }

        // The cast limits this fragment to running inside VisualReaderActivity and throws in any
        // other host.
        val actualReader = requireActivity() as VisualReaderActivity
        val theme = actualReader.currentTheme
        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).also {
            // Dividers use the theme's hint colour with alpha 52, so they follow the reader's
            // current theme.
            val drawable = ColorDrawable(withAlpha(theme.hintColor, 52))
            it.setDrawable(drawable)
        }

        binding.contentsList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = navAdapter
            addItemDecoration(decoration)
        }

        navAdapter.submitList(tocList)

        //Laman saat ini
        currentHref = (actualReader.readerFragment.navigator.currentLocator.value).href.toString()
        (actualReader.readerFragment.navigator.currentLocator.value)
            .locations.otherLocations["currentFragment"]?.let { fragment ->
                currentHref += "#$fragment"
            }
        // The match is exact string equality, so when a fragment was appended only an entry with
        // that same anchor matches; with no match, no scroll happens.
        for (item in tocList) {
            if (currentHref == (item.second).href.toString()) {
                val posisi = tocList.indexOf(item)
                binding.contentsList.scrollToPosition((posisi))
                break
            }
        }
    }

}
