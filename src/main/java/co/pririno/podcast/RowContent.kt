/*
 * Draws the header row of a topic's episode list. It shows a formatted episode count on the left
 * and, on the right, a play-state icon that runs the supplied callback when tapped. All inputs are
 * fixed at construction, so a new instance is needed to show a changed count or play state.
 */
package co.pririno.podcast

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.readerui.ViewIds

internal class RowContent(private val activity: PodcastTopicActivity, private val count: Int, private val playing: Boolean, private val onClick: () -> Unit) {
    @Composable
    public fun composeContent(scope: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, bottom = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count is passed as the format argument of the episodeCount string resource.
            Text(
                text = activity.getString(ResIdsString.episodeCount, count),
                color = colorResource(DimenIds.secondaryTextColor),
                fontSize = 14.sp,
            )
            // The painter and content description both switch on playing, so the icon shows the
            // state that was captured when this row was built.
            Image(
                painter = painterResource(if (playing) ViewIds.iconActive else ViewIds.iconInactive),
                contentDescription = if (playing) StringCipher.transform(byteArrayOf(), byteArrayOf()) else StringCipher.transform(byteArrayOf(), byteArrayOf()),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onClick()
                    },
            )
        }
    }
}
