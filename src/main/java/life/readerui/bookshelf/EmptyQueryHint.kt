/*
 * Decorates a search text field by drawing a hint while nothing has been typed.
 */
package life.readerui.bookshelf

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString

// Shows a placeholder while the query is empty, then the text field itself.
internal class EmptyQueryHint(private val query: String) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // The hint shows only for a truly empty string; a single space already hides it.
        if (query.isEmpty()) {
            Text(
                text = stringResource(ResIdsString.searchPlaceholder),
                color = colorResource(DimenIds.hintTextColor),
                fontSize = 15.sp,
            )
        }
        // The field is drawn after the hint in every case, so without this call there would be no
        // editable field.
        innerTextField()
    }
}
