/*
 * Builds a scrolling vertical list in code. Once the view exists, it requests the shop's base data
 * and fills the list with one view per section. Building the sections needs the parent
 * CategoryTabFragment; under any other parent the list stays empty. Each fill first removes the
 * previous sections, so a repeated load does not duplicate them.
 */
package life.tti.readerui.bookstore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import co.pririno.model.ReaderDbUtils
import co.pririno.model.ShopData
import co.pririno.model.ShopShelfPost
import life.readerui.requestRest
import life.tti.readerui.view.CategoryTabFragment

/** The store's home tab: the sections of [BookstoreSection.buildItems] for the shop data, one under another. */
class BookShopHomeFragment : Fragment() {
    private lateinit var sectionList: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // A ScrollView takes one direct child, so all sections go into this LinearLayout.
        sectionList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(context).apply {
            addView(sectionList, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadShopData()
    }

    private fun loadShopData() {
        val activity = requireActivity() as AppCompatActivity
        // The isAdded check drops a result that arrives after the fragment was detached. A failed
        // request leaves the list as it was.
        requestRest(activity, ReaderDbUtils.getReaderStore(activity)::getShopBase, ShopShelfPost()) { result ->
            if (result.success && isAdded) {
                showSections(result.result)
            }
        }
    }

    private fun showSections(data: ShopData) {
        val tabs = parentFragment as? CategoryTabFragment ?: return
        sectionList.removeAllViews()
        BookstoreSection.buildItems(data, tabs, TOP_COLUMNS, MAX_LINES, EDITOR_BOOK_COLUMNS).forEach {
            sectionList.addView(it.createView(sectionList))
        }
    }

    companion object {
        /**
         * Column and line limits passed to BookstoreSection.buildItems.
         */
        private const val TOP_COLUMNS = 3
        private const val MAX_LINES = 2
        private const val EDITOR_BOOK_COLUMNS = 2
    }
}
