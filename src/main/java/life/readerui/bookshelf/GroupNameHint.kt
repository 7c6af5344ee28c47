/*
 * Shows the group-name confirmation hint as 14sp text, colored active when the title read from the
 * shared State has visible characters and inactive otherwise.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString

internal class GroupNameHint(private val title: State<String>) {

    @Composable
    fun RowScope.renderHint() {
        val hint = stringResource(id = ResIdsString.group_name_confirm)
        // Trimming makes a whitespace-only title such as "  " count as length 0, so it keeps the
        // inactive color.
        val color = if (getDialogTitle(title).trim().length > 0) colorResource(id = DimenIds.text_active) else colorResource(id = DimenIds.text_inactive)
        Text(text = hint, color = color, fontSize = 14.sp)
    }
}
