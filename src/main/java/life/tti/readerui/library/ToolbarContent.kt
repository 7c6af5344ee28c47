/*
 * Lays out the library page's top bar as a row, with category tabs drawn by the activity's
 * CategoryScrollableTabs and a 24 dp switch button at the right end. Selection state and both
 * callbacks pass straight through, so this class only arranges them and picks the Tc or default
 * icon.
 */
package life.tti.readerui.library

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import co.pririno.model.LibraryCategory

import life.readerui.ByteTransforms
import life.readerui.ViewIds

/** 库页顶部栏：分类标签 + 右侧切换按钮。 */
internal class ToolbarContent(
    private val onNavigationClick: () -> Unit,
    private val activity: LibraryBooksActivity,
    private val categories: List<LibraryCategory>,
    private val selectedIndex: Int,
    private val onCategorySelect: (Int) -> Unit,
    private val isTc: Boolean,
) {
    @Composable
    fun layoutToolbar() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the tabs all the width left after the fixed 24 dp button and the 18
            // dp end padding.
            Box(modifier = Modifier.weight(1f)) {
                activity.CategoryScrollableTabs(categories, selectedIndex, onCategorySelect)
            }
            // Clicks go straight to onNavigationClick, and the button is sized to match its 24 dp
            // image.
            IconButton(onClick = onNavigationClick, modifier = Modifier.size(24.dp)) {
                // The icon is ViewIds.switchIconTc when isTc is set, otherwise
                // ViewIds.switchIconDefault. Its description text comes from
                // ByteTransforms.transform.
                Image(
                    painter = painterResource(
                        if (isTc) ViewIds.switchIconTc else ViewIds.switchIconDefault,
                    ),
                    contentDescription = if (isTc) ByteTransforms.transform(byteArrayOf(), byteArrayOf()) else ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
