/*
 * Lays out the booklist category rows in a wrapping flow, with a small icon button pinned to the
 * bottom-right corner on top of it. Row drawing goes to CategoryRowsContent, which gets the
 * booklists, flag, name, selected index and selection callback unchanged. The corner button fires
 * the separate onClick callback. The section keeps no state of its own: the selected index comes
 * in from the caller, and changes go back out through onRowSelect.
 */
package life.tti.readerui.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.pririno.model.LibraryBooklistPost

internal class BooklistsSection(
    private val onClick: () -> Unit,
    private val booklists: List<LibraryBooklistPost>,
    private val flag: Boolean,
    private val name: String,
    private val selectedIndex: Int,
    private val onRowSelect: (Int) -> Unit,
) {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 48 dp end padding keeps wrapped rows clear of the corner button, which takes 10
            // dp of padding plus 24 dp of icon, so 34 dp from the right edge.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 12.dp, end = 48.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                CategoryRowsContent(
                    booklists = booklists,
                    flag = flag,
                    name = name,
                    selectedIndex = selectedIndex,
                    onRowSelect = onRowSelect,
                ).drawRows(this)
            }
            IconButton(
                onClick = onClick,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 10.dp, bottom = 4.dp)
                    .size(24.dp),
                content = LambdaActivityHost.thirdLambda,
            )
        }
    }
}
