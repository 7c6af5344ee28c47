/*
 * Shows the library screen's title, taken from the activity's extraTitle, in bold 18 sp text
 * colored from the titleText resource.
 */
package life.tti.readerui.library

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds

internal class TitleText(
    private val activity: LibraryBooksActivity,
) {
    @Composable
    fun Content() {
        Text(
            text = activity.extraTitle,
            color = colorResource(DimenIds.titleText),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
