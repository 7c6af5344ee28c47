/*
 * Draws the guide dialog body in Compose as a centred message above a row of two buttons. Both
 * click handlers come from the constructor and go to the buttons unchanged. The class keeps no
 * state of its own, so the caller decides what each button does.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString

class GuideDialogContent(
    private val onFirstClick: () -> Unit,
    private val onSecondClick: () -> Unit
) {
    @Composable
    fun renderContent() {
        // The bottom padding is smaller than the other three sides, which keeps the button row
        // close to the lower edge of the dialog.
        Column(
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = stringResource(ResIdsString.bookshelfGuideMessage), color = colorResource(
                id = DimenIds.guideTextColor),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(18.dp))
            // SpaceEvenly puts equal gaps before, between and after the two buttons. In a
            // left-to-right layout the onFirstClick button sits on the left and the onSecondClick
            // button on the right.
            Row(Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically) {
                Button(onClick = onFirstClick) {
                    Text(text = "")
                }
                Button(onClick = onSecondClick) {
                    Text(text = "")
                }
            }
        }
    }
}
