/*
 * Draws one centred, full-width row holding the first option's label and, while the option is
 * selected, a check mark beside it. The selected flag is fixed when the object is built, so
 * showing or hiding the mark takes a new instance. invoke() is composable and reads its string and
 * colour through Compose resources, so it can only be called from a composition.
 */
package life.tti.readerui.bookshelf

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString
import life.readerui.StringCipher

internal class ActiveTabContent(
    private val selected: Boolean
) {
    @Composable
    operator fun invoke() {
        // Full width lets the Center arrangement place the label and mark in the middle of
        // whatever width the parent gives the row.
        val modifier = Modifier.fillMaxWidth()
        val selected = selected
        StringCipher.transform(byteArrayOf(), byteArrayOf())
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            StringCipher.transform(byteArrayOf(), byteArrayOf())
            // The label and the mark both use the optionTint colour resource, so they always share
            // one tint; size and weight are fixed values here.
            Text(
                text = stringResource(ResIdsString.firstOptionLabel),
                color = colorResource(DimenIds.optionTint),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            // The mark is shown while this option is the selected one.
            if (selected) {
                // Coming after the text in the row, the 18 dp icon sits to the right of the label;
                // when the flag is false nothing takes its place and the label alone is centred.
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = StringCipher.transform(byteArrayOf(), byteArrayOf()),
                    modifier = Modifier.size(18.dp),
                    tint = colorResource(DimenIds.optionTint)
                )
            }
        }
    }
}
