/*
 * Hosts a Readium PDF navigator, backed by Pdfium, inside the shared reader fragment. onCreate
 * takes the reader state from the activity's ReaderViewModel and installs a fragment factory built
 * from it, before the superclass restores child fragments. onCreateView adds the navigator child
 * on first creation and looks it up by tag in every case. onViewCreated then binds the user
 * preferences view model to that navigator for the view's lifetime.
 */
package co.pririno.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.pririno.reader.preferences.UserPreferencesViewModel
import org.readium.adapter.pdfium.navigator.PdfiumEngineProvider
import org.readium.adapter.pdfium.navigator.PdfiumPreferences
import org.readium.adapter.pdfium.navigator.PdfiumSettings
import org.readium.r2.navigator.pdf.PdfNavigatorFragment
import org.readium.r2.shared.ExperimentalReadiumApi

@OptIn(ExperimentalReadiumApi::class)
class PdfReaderFragment : BaseReaderFragment(), PdfNavigatorFragment.Listener {

    lateinit var navigatorFragment: PdfNavigatorFragment<*, *>

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment factory has to be set before super.onCreate() restores the child fragments.
        viewModel = ViewModelProvider(requireActivity()).get(ReaderViewModel::class.java)
        // The view model's publication provider must be a PdfReaderState; any other provider leads
        // to the fallback path below.
        val pdfPub = viewModel.publicationProvider as? PdfReaderState
        if (pdfPub == null) {
            // Even without a PDF state, a factory must be in place so that restored children can
            // be created during super.onCreate; the activity is then finished.
            childFragmentManager.fragmentFactory =
                PdfNavigatorFragment.createDummyFactory(PdfiumEngineProvider())
            super.onCreate(savedInstanceState)
            requireActivity().finish()
            return
        }

        // The factory fixes the initial locator, the current preference values and this fragment
        // as the navigator listener.
        val factory = pdfPub.navigatorFactory.createFragmentFactory(
            pdfPub.locator,
            pdfPub.preferencesManager.preferences.value,
            this
        )
        childFragmentManager.fragmentFactory = factory
        super.onCreate(savedInstanceState)
    }

    /**
     * The override has an empty body and does not call super, so this fragment adds no items to
     * the options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // On a restore the fragment manager recreates the navigator child itself through the
        // factory installed in onCreate, so it is only added when there is no saved state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(
                    ViewIds.navigatorContainer,
                    PdfNavigatorFragment::class.java,
                    Bundle(),
                    "navigator"
                )
                .commitNow()
        }

        // The "navigator" tag must match the one used when adding; if the child is missing, the !!
        // throws.
        navigatorFragment = childFragmentManager.findFragmentByTag("navigator")!! as PdfNavigatorFragment<*, *>
        navigator = navigatorFragment

        return view!!
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (viewModel.userPreferencesViewModel as UserPreferencesViewModel<PdfiumSettings, PdfiumPreferences>)
            .bind(
                navigatorFragment as PdfNavigatorFragment<PdfiumSettings, PdfiumPreferences>,
                viewLifecycleOwner
            )
    }

    companion object
}
