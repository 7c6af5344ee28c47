/*
 * Shows the activity's category tab row in a full-width, vertically centred row with 16dp side
 * padding, as a callable composable object. The selected tab lives in the shared MutableState: the
 * activity reads it to highlight a tab and writes the tapped index back through setTabIndex.
 */
package life.tti.readerui.library

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class BookListContent(
    private val activity: LibraryBooksActivity,
    private val categories: List<*>,
    private val selectedTab: MutableState<Int>
) :
    @Composable ((Composer, Int) -> Unit) {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            activity.showCategoryTabRow(categories, activity.getTabIndex(selectedTab)) { activity.setTabIndex(selectedTab, it) }
        }
    }
}
