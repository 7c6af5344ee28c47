/*
 * Lists the marks of one type for the current publication and passes row actions back out.
 * onCreate gets the activity-scoped ReaderViewModel and publication. onViewCreated builds the
 * adapter and list. onResume and deleteHighlight call loadHighlights, which feeds marksOfType into
 * the adapter and toggles emptyView.
 */
package co.pririno.reader

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.pririno.model.HighlightSync

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.presentation.presentation

/**
 * Subclasses fix markType and must assign listView and emptyView before super.onViewCreated runs,
 * since both are read there and in loadHighlights.
 */
abstract class AnnotationsFragment(
  val markType: Int
) : Fragment() {

  private lateinit var viewModel: ReaderViewModel
  lateinit var publication: Publication
  private lateinit var highlightAdapter: HighlightsAdapter
  lateinit var listView: RecyclerView
  lateinit var emptyView: View

  /**
   * Uses nightDrawable when the host VisualReaderActivity reports a dark theme; the cast fails
   * under any other activity.
   */
  fun setThemedImage(img: ImageView, dayDrawable: Int, nightDrawable: Int) {
    val id = if ((requireActivity() as VisualReaderActivity).isDarkTheme())
      nightDrawable else dayDrawable
    img.setImageDrawable(ResourcesCompat.getDrawable(resources, id, null))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProvider(requireActivity())[ReaderViewModel::class.java]
    // The !! throws if findPublication returns null for the view model's book.
    publication = requireContext().findPublication(viewModel.book)!!
  }

  override fun onResume() {
    super.onResume()
    loadHighlights()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Fixed-layout EPUBs make the adapter use columns.
    val useColumns = publication.metadata.presentation.layout == EpubLayout.FIXED

    highlightAdapter = HighlightsAdapter(
      markType, useColumns, { hl -> deleteHighlight(hl.sync)}, { hl -> showHighlightActions(hl)}
    )
    val divider = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
    divider.setDrawable(
      ColorDrawable(withAlpha((requireActivity() as VisualReaderActivity).currentTheme.hintColor, 52))
    )

    listView.setHasFixedSize(true)
    listView.setLayoutManager(LinearLayoutManager(requireContext()))
    listView.setAdapter(highlightAdapter)
    listView.addItemDecoration(divider)
  }

  private fun showHighlightActions(hl: HighlightItem) {
    // Hands the locator to whichever listener is registered for LocatorArgs.requestKey.
    setFragmentResult(LocatorArgs.requestKey, LocatorArgs.toBundle(hl.locator))
  }

  /**
   * Each call starts a collection in the view lifecycle scope, cancelled when the view is
   * destroyed; every emission rebuilds the items and shows emptyView only for an empty list.
   */
  fun loadHighlights() {
    viewModel.marksOfType(markType)
      .onEach { highlights ->
        println("got ${highlights.size} marks of type ${markType}")
        emptyView.visibility = if (highlights.isEmpty()) View.VISIBLE else View.GONE
        highlightAdapter.submitList(HighlightItem.buildItems(highlights))
      }.launchIn(viewLifecycleOwner.lifecycleScope)
  }

  /**
   * Reloads after removal so the list reflects the view model's marks.
   */
  fun deleteHighlight(hl: HighlightSync) {
    viewModel.removeHighlight(hl)
    loadHighlights()
  }

}
