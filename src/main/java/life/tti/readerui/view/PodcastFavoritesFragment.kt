/*
 * Shows the user's favorited podcast albums as a list and lets them be unfavorited, either one at
 * a time or as a checked batch. Favorites are fetched from the reader store when the view is
 * created and on every resume, converted into PodcastAlbum objects, and handed to
 * PodcastFavoritesViewModel, which is bound to the adapter. A TabViewModel shared through the host
 * activity drives selection mode. Its intStateView must equal FAVORITES_MODE for any of this
 * fragment's reactions to run. After each load or removal, the empty-list flag and the checked
 * count sent back to TabViewModel are recomputed.
 */
package life.tti.readerui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.BookActionsBinding
import co.pririno.model.MultipleFavPost
import co.pririno.model.PagePost
import co.pririno.model.PodcastAlbum
import co.pririno.model.PodcastPost
import co.pririno.model.ReaderDbUtils
import life.tti.readerui.activity.DialogHelper
import kotlinx.coroutines.launch
import life.readerui.LayoutIds
import life.readerui.ReaderAppKt
import life.readerui.StringRes

class PodcastFavoritesFragment : Fragment() {

    companion object {
        /**
         * Value of the shared intStateView that marks this tab as active. Selection toggles,
         * onRefresh and batch removal are ignored under any other value.
         */
        private const val FAVORITES_MODE = 1
    }

    lateinit var viewModel: PodcastFavoritesViewModel
    lateinit var binding: BookActionsBinding
    /**
     * Created along with the fragment, so it exists before onViewCreated attaches it to the list
     * and binds it to the view model.
     */
    private val adapter = PodcastFavoritesAdapter(this)
    private lateinit var stateViewModel: TabViewModel
    /**
     * Whether selection mode is on. It is mirrored into binding.showSecond and passed on every
     * submitItems call, so newly loaded rows start in the same mode.
     */
    var selectAllChecked: Boolean = false
        private set

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.BOOK_ACTIONS, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        loadPodcastFavorites()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than the fragment, so this instance is shared with the
        // host; that is how the select-all menu state reaches this tab.
        stateViewModel =
            ViewModelProvider(requireActivity())[TabViewModel::class.java]
        binding.showSecond = selectAllChecked

        binding.actionButton.setOnClickListener {
            removeSelectedAlbums()
        }

        binding.itemList.layoutManager = LinearLayoutManager(requireContext())
        binding.itemList.adapter = adapter

        binding.rightPanel.setOnClickListener {
            ReaderAppKt.startDiscover(requireContext())
        }

        binding.showFirst = false
        // The view model must be created and bound before observeState and loadPodcastFavorites
        // run, since both read viewModel.items.
        viewModel = ViewModelProvider(this)[PodcastFavoritesViewModel::class.java]
        viewModel.bind(this, adapter)
        observeState()
        loadPodcastFavorites()
    }

    private fun observeState() {
        // On entering or leaving selection mode, every item's check is cleared first, so no
        // earlier selection carries over. The new mode is then pushed to the view model and the
        // count is republished.
        stateViewModel.menuVisible.observe(viewLifecycleOwner) { isSelectAll ->
            if (stateViewModel.intStateView.value == FAVORITES_MODE) {
                selectAllChecked = isSelectAll
                binding.showSecond = selectAllChecked
                for (item in viewModel.items) {
                    item.isEnabled = false
                }
                viewModel.setSelectionMode(selectAllChecked)
                updateSelectionUi()
            }
        }

        stateViewModel.intStateView.observe(viewLifecycleOwner) { mode ->
            if (mode == FAVORITES_MODE) {
            }
        }
    }

    fun onRefresh() {
        if (stateViewModel.intStateView.value == FAVORITES_MODE) {
            // Called from outside the fragment. It refreshes the rows through the view model, then
            // republishes the checked count.
            viewModel.refreshItems()
            updateSelectionUi()
            refreshSelectionState()
        }
    }

    fun updateSelectionUi() {
        // Outside selection mode, the button state and count are left as they are. Example: with 5
        // items and 2 checked, the action button is enabled and setThirdIntState(2) is sent; with
        // none checked, the button is disabled and 0 is sent.
        if (!selectAllChecked) return
        val selected = viewModel.items.filter { it.isEnabled }
        val anyChecked = selected.isNotEmpty()
        binding.actionButton.isEnabled = anyChecked
        stateViewModel.setThirdIntState(selected.size)
        refreshSelectionState()
    }

    private fun refreshSelectionState() {
        val host = activity ?: return
        // Does nothing unless the fragment is attached and hosted by MyFavoritesActivity.
        if (host !is MyFavoritesActivity) return
        val selected = viewModel.items.filter { it.isEnabled }
        selected.size
        viewModel.items.size
        selected.isEmpty()
    }

    fun removeSelectedAlbums() {
        if (stateViewModel.intStateView.value != FAVORITES_MODE) return
        val items = viewModel.items.filter { it.isEnabled }
        // Each checked item's payload is cast to PodcastAlbum, so a payload of any other type
        // throws ClassCastException here. An empty selection shows no dialog.
        val albums = items.map { item -> item.payload as PodcastAlbum }
        if (albums.isNotEmpty()) {
            confirmRemoveAlbums(albums)
        }
    }

    fun confirmRemoveAlbums(albums: List<PodcastAlbum>) {
        DialogHelper.showConfirmDialog(
            requireContext(),
            StringRes.CONFIRM_REMOVE_TITLE,
            StringRes.CONFIRM_REMOVE_MESSAGE
        ) {
            // Runs only after the user confirms the dialog.
            removeAlbums(albums)
        }
    }

    private fun removeAlbums(albums: List<PodcastAlbum>) {
        // Taken before the coroutine starts. The cast throws if the host is not an
        // AppCompatActivity.
        val activity = requireActivity() as AppCompatActivity
        lifecycleScope.launch {
            try {
                // distinct sends each id once even if it appears on two rows; for example, albums
                // with ids [7, 7, 9] post [7, 9].
                val podcastIds = albums.map { it.podcastId }.distinct()
                val data = MultipleFavPost(podcastIds)
                val result = ReaderDbUtils.getReaderStore(activity).cancelPodcastFavoritesBatch(data)
                // When success is false, the list stays as it was and no toast is shown; only a
                // thrown exception reaches the failure toast.
                if (result.success) {
                    Toast.makeText(requireContext(), StringRes.REMOVE_SUCCESS, Toast.LENGTH_LONG).show()
                    viewModel.removeItems(podcastIds)
                    viewModel.setSelectionMode(selectAllChecked)
                    // showFirst is true while items remain and false once the list is empty.
                    binding.showFirst = viewModel.items.isNotEmpty()
                    updateSelectionUi()
                    refreshSelectionState()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(requireContext(), getString(StringRes.REMOVE_FAVORITES_FAILED), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun removeFavorite(album: PodcastAlbum) {
        // The single-album path asks for no confirmation. Unlike the batch path, it shows a
        // failure toast when success is false.
        val act = requireActivity() as AppCompatActivity
        lifecycleScope.launch {
            try {
                val data = PodcastPost().apply {
                    podcastId = album.podcastId
                }
                val result = ReaderDbUtils.getReaderStore(act).cancelPodcastFavorite(data)
                if (result.success) {
                    viewModel.removeItems(listOf(album.podcastId))
                    binding.showFirst = viewModel.items.isNotEmpty()
                    updateSelectionUi()
                    refreshSelectionState()
                    Toast.makeText(requireContext(), getString(StringRes.REMOVE_SUCCESS), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), getString(StringRes.REMOVE_FAVORITE_FAILED), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(requireContext(), getString(StringRes.REMOVE_FAVORITE_FAILED), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun loadPodcastFavorites() {
        val activity = requireActivity() as AppCompatActivity
        lifecycleScope.launch {
            try {
                // Only page 0 is requested, so the list holds just what the store returns for the
                // first page.
                val data = PagePost().apply { page = 0 }
                val result = ReaderDbUtils.getReaderStore(activity).listPodcastFavorites(data)
                if (result.success && result.result.isNotEmpty()) {
                    val podcasts = result.result.map { favorite ->
                        PodcastAlbum().apply {
                            podcastId = favorite.podcastId
                            title = favorite.podcastTitle
                            description = favorite.podcastDescription
                            coverImageUrl = favorite.podcastCoverImageUrl
                            // authorName is set to an empty string rather than taken from the
                            // favorite.
                            authorName = ""
                            createdAt = favorite.favoritedAt
                        }
                    }
                    viewModel.submitItems(podcasts, selectAllChecked)
                } else {
                    // An unsuccessful result and an empty one both clear the list without an error
                    // toast.
                    viewModel.submitItems(emptyList(), selectAllChecked)
                }
                binding.showFirst = viewModel.items.isNotEmpty()
                updateSelectionUi()
                refreshSelectionState()
            } catch (e: Exception) {
                e.printStackTrace()
                // On an exception, the list is cleared and the empty flag updated, but the
                // selection count is not republished.
                viewModel.submitItems(emptyList(), selectAllChecked)
                binding.showFirst = viewModel.items.isNotEmpty()
                Toast.makeText(requireContext(), getString(StringRes.LOAD_FAVORITES_FAILED), Toast.LENGTH_SHORT).show()
            }
        }
    }

}
