/*
 * Shows a paged list of bookmarked books and lets the user select several and delete them. Pages
 * come from the reader store's listShopFavorites, loading page 1 on view creation and the next
 * page when the list is scrolled to the bottom. BookmarkListModel holds the books and feeds the
 * adapter. The activity-scoped TabViewModel carries selection-mode changes and the active tab
 * index, and most selection work is skipped unless that index equals this fragment's tabIndex.
 * Deletion runs from the button through deleteSelected, then a confirm dialog, then removeBooks,
 * which drops the removed ids locally and refreshes the selection count.
 */
package life.tti.readerui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.binding.DialogBaseBinding

import co.pririno.model.BookItem
import co.pririno.model.MultipleBookPost
import co.pririno.model.PagedPost
import co.pririno.model.getReaderStore

import kotlinx.coroutines.launch

import life.readerui.FeatureIds
import life.readerui.LayoutIds
import life.readerui.ReaderAppKt
import life.readerui.StringCipher
import life.readerui.StringRes
import life.tti.readerui.activity.ScrollEdgeListener

import life.tti.readerui.activity.DialogHelper

class BookmarkFragment : Fragment(), Toolbar.OnMenuItemClickListener {

    lateinit var binding: DialogBaseBinding
    /**
     * The adapter's isLoading flag also stops further loads once the last page has arrived,
     * because loadBooks sets it true in that case.
     */
    val adapter = BookAdapter(LayoutIds.itemBookmark, this)
    /**
     * Stays 0 and is only compared with intStateView to tell whether this tab is active.
     */
    private var tabIndex: Int = 0

    lateinit var bookListViewModel: BookmarkListModel

    private lateinit var menuModel: TabViewModel

    /**
     * True while selection mode is on. It is mirrored into binding.empty and passed to the model,
     * so the two must change together.
     */
    var allSelected = false
        private set

    /**
     * Last page number reported by the server, starting at 1.
     */
    var currentPage = 1

    private fun observeTabs() {
        menuModel.menuVisible.observe(viewLifecycleOwner) { visible ->
            // Only the active tab follows the selection mode
            if (menuModel.intStateView.value == tabIndex) {
                allSelected = visible;

                binding.empty = allSelected

                // Clearing every book's isEnabled flag means each switch of mode starts with
                // nothing selected.
                bookListViewModel.books.forEach { book ->
                    book.isEnabled = false
                }
                bookListViewModel.setAllSelected(allSelected)
                updateSelectionState()
            }

        };
        menuModel.intStateView.observe(viewLifecycleOwner) { pageIdx ->
          if (pageIdx == tabIndex) {
          }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragmentBookmark, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Activity-scoped, so it is shared with the host. It must be assigned before observeTabs
        // or updateSelectionState read it.
        menuModel = ViewModelProvider(requireActivity()).get(TabViewModel::class.java)
        // Set initial empty state
        binding.empty = allSelected
        binding.button.setOnClickListener {
            deleteSelected()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BookmarkFragment.adapter

            addOnScrollListener(object : ScrollEdgeListener() {
                override fun onScrolledToBottom() {
                    // Load the next page unless the last one was reached or one is on its way
                    if (!this@BookmarkFragment.adapter.isLoading) {
                        // Set before the request starts so repeated scroll events cannot launch
                        // the same page twice. loadBooks then resets the flag from the response.
                        this@BookmarkFragment.adapter.isLoading = true
                        loadBooks(currentPage + 1)
                    }
                }
            })
        }

        binding.buttonContainer.setOnClickListener {
            ReaderAppKt.startHome(requireContext());
        }

        binding.loading = false;

        // Assigned before observeTabs and loadBooks, both of which read it.
        bookListViewModel = ViewModelProvider(this).get(BookmarkListModel::class.java)
        bookListViewModel.observeBooks(this, adapter);
        observeTabs()
        loadBooks(1);
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            FeatureIds.actionSelect -> {
                toggleSelectionMode()
                return true
            }
        }

        return false
    }

    /**
     * Runs in lifecycleScope. It asks the store for the given page, appends the result with the
     * current mode, and refreshes the selection UI.
     */
    fun loadBooks(pg: Int) {
        val activity = requireActivity() as AppCompatActivity
        val scope = this

        scope.lifecycleScope.launch {
            try {
                val actBookmarks = PagedPost();
                actBookmarks.page = pg;
                val data = getReaderStore(activity).listShopFavorites(actBookmarks)

                currentPage = data.currentPage

                // With totalPage 3, receiving page 3 leaves isLoading true, so scrolling does
                // nothing more. Receiving page 2 sets it false, and the next scroll asks for page
                // 3.
                adapter.isLoading = (data.totalPage == currentPage)

                bookListViewModel.addBooks(data, allSelected);
                // binding.loading holds whether the list has any books.
                binding.loading = !bookListViewModel.books.isEmpty();
                updateSelectionState()

                checkSelectedBooks()
            } catch (e: Exception) {
                // Resetting the flag lets the next scroll retry the same page, since currentPage
                // did not change.
                adapter.isLoading = false
                Toast.makeText(requireContext(), StringCipher.decode(byteArrayOf(), byteArrayOf()), Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Sends all ids in one MultipleBookPost. Local books are removed only when the response
     * reports success; otherwise nothing changes.
     */
    fun removeBooks(idList: Collection<Int>) {
        val activity = requireActivity() as AppCompatActivity
        val scope = this

        scope.lifecycleScope.launch {
            try {
                val data = getReaderStore(activity).deleteShopFavorite(MultipleBookPost(idList))

                if (data.success) {
                    Toast.makeText(requireContext(), StringRes.deleteSuccess, Toast.LENGTH_LONG).show()


                    // Remove the selected books
                    bookListViewModel.removeBooks(idList);

                    // Reapplies the current mode to the books that remain.
                    bookListViewModel.setAllSelected(allSelected)
                    binding.loading = !bookListViewModel.books.isEmpty()
                    updateSelectionState()

                    checkSelectedBooks();
                }
            } catch (e: Exception) {
                Toast.makeText(
                    requireContext(), StringCipher.decode(byteArrayOf(), byteArrayOf()), Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

    }

    fun toggleSelectAllOnTab() {
        if (menuModel.intStateView.value == tabIndex) {
            bookListViewModel.toggleSelectAll()
            updateSelectionState()

            checkSelectedBooks();
        }
    }

    /**
     * Unlike the menuVisible observer, this does not check the active tab.
     */
    fun toggleSelectionMode() {
        allSelected = !allSelected
        bookListViewModel.books.forEach { book ->
            book.isEnabled = false
        }
        bookListViewModel.setAllSelected(allSelected);
        binding.empty = allSelected;
        updateSelectionState();
    }

    /**
     * Works only in selection mode. With five books of which two have isEnabled set, the delete
     * button is enabled and 2 is published through setSecondIntState. With none set, the button is
     * disabled.
     */
    fun updateSelectionState() {
        if (allSelected) {
            val selectedCount = bookListViewModel.books.filter { it.isEnabled }.size
            val hasSelection = selectedCount > 0
            binding.button.isEnabled = hasSelection;

            menuModel.setSecondIntState(selectedCount);

            checkSelectedBooks()
        }
    }

    /**
     * removeBooks runs only after the user confirms the dialog.
     */
    fun confirmDelete(books: List<Int>) {
        DialogHelper.showConfirmDialog(requireContext(),
            StringRes.deleteTitle, StringRes.deleteMessage) {
                removeBooks(books)
        }
    }

    fun deleteSelected() {
        if (menuModel.intStateView.value == tabIndex) {
            val selectedBooks = bookListViewModel.books.filter { it.isEnabled }

            // Every selected book's payload must be a BookItem, or the cast throws.
            val shopBookIds = selectedBooks.map { (it.payload as BookItem).bookId }

            // An empty selection opens no dialog.
            if (shopBookIds.isNotEmpty()) {
                confirmDelete(shopBookIds)
            }
        }
    }

    private fun checkSelectedBooks() {
        (activity as? MyFavoritesActivity)?.run {
            val selectedBooks = bookListViewModel.books.filter { it.isEnabled }

            val allBooks = selectedBooks.size;
            val totalBooks = bookListViewModel.books.size;
            val anySelected = selectedBooks.isNotEmpty();
        }
    }

}
