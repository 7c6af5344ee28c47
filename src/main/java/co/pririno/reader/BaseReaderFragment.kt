package co.pririno.reader

import org.readium.r2.navigator.input.InputListener
import org.readium.r2.navigator.input.TapEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import app.reader.binding.RootFrameBinding

import co.pririno.model.Book

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.readium.r2.navigator.Navigator
import org.readium.r2.navigator.VisualNavigator
import org.readium.r2.shared.publication.Locator

/**
 * Base implementation of a Fragment which renders a [Navigator] in the
 * activity's content frame.
 * This fragment is intended to be subclassed to introduce any additional UI
 * needed.
 */
abstract class BaseReaderFragment: Fragment() {

  /** Readium Navigator used to render the publication. */
  lateinit var navigator: Navigator

  /**
   * The [ReaderViewModel] holds shared presentation state between the activity
   * and its fragments.
   */
  lateinit var viewModel: ReaderViewModel

  /**
   * Reads through viewModel, so viewModel must be assigned before this is used.
   */
  val book: Book get() = viewModel.book

  override fun onCreate(savedInstanceState: Bundle?) {
    // Registers for options-menu callbacks before the base call.
    setHasOptionsMenu(true)
    super.onCreate(savedInstanceState)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(MenuIds.readerMenu, menu)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? =
    RootFrameBinding.inflate(inflater, container, false)
      .root

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == ViewIds.contentsItem) {
      (activity as VisualReaderActivity).showToc()
      return true
    }
    // Other menu ids fall through so the activity or other fragments can handle them.
    return super.onOptionsItemSelected(item) // pass on the call if option isn't id'd
  }

  override fun onPause() {
    // Persists the book, including the last locator set from the navigator, before the base call
    // runs.
    viewModel.saveBook(book)
    super.onPause()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Read current locator
    navigator.currentLocator
      .onEach { locator ->
        book.setLocator(locator)
        (activity as? VisualReaderActivity)?.onLocatorUpdated(locator)
        // Subclass hook runs after the book and activity already hold the new locator, so
        // overrides can read the updated state.
        onLocatorChanged()
      }
      .launchIn(viewLifecycleOwner.lifecycleScope)

    // TapEvents
    (navigator as VisualNavigator).addInputListener(object : InputListener {
      // Returning true reports every tap as consumed, so the navigator takes no further action on
      // it; the activity decides what a tap does.
      override fun onTap(event: TapEvent): Boolean {
        (requireActivity() as VisualReaderActivity).updateActionBarState()
        return true
      }
    })
  }

  /** Called when the reader's chrome (tool bar, bottom bar) is shown. */
  open fun onChromeShown() {

  }

  open fun onReady(){

  }

  /** locator 变化回调 **/
  open fun onLocatorChanged() {

  }

  /**
   * 导航至locator
   */
  fun navigateTo(locator: Locator, animated: Boolean) = navigator.go(locator, animated)

}
