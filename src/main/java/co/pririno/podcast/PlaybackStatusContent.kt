/*
 * Shows a status line for a list. While loading, it draws a small spinner beside a loading
 * message. When not loading but the list is empty, it draws an empty-state message. When neither
 * flag is set, it draws nothing. All texts come from string resources read through the activity.
 */
package co.pririno.podcast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.StringRes

class PlaybackStatusContent(
    private val loading: Boolean,
    private val empty: Boolean,
    private val activity: PodcastCategoryActivity,
) {
    @Composable
    fun renderStatus(item: LazyItemScope) {
        // Loading is checked first, so when both flags are true only the spinner row is shown.
        if (loading) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = colorResource(DimenIds.progressColor),
                    strokeWidth = 2.dp,
                )
                // Keeps 8 dp between the 18 dp spinner and its label.
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = activity.getString(StringRes.loadingText),
                    color = colorResource(DimenIds.textColor),
                    fontSize = 12.sp,
                )
            }
        } else if (empty) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = activity.getString(StringRes.emptyText),
                    color = colorResource(DimenIds.textColor),
                    fontSize = 12.sp,
                )
            }
            // This spacer sits after the Box in the caller's layout, so it adds 25 dp below the
            // message only in the empty case.
            Spacer(modifier = Modifier.height(25.dp))
        }
    }
}
