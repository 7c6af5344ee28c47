/*
 * Renders one booklist row by passing the item at the index to the activity's BooklistSection,
 * along with the stored tablet and landscape flags.
 */
package life.tti.readerui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import co.pririno.model.BookMenuResult

class BooklistsContentItemsContent(private val items: List<Any?>, private val activity: LibraryBooksActivity, private val isTablet: Boolean, private val isLandscape: Boolean) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // A null element or one that is not a BookMenuResult makes this cast throw.
        val result = items.get(index) as BookMenuResult
        activity.BooklistSection(result, isTablet, isLandscape)
    }
}
