/*
 * Draws one episode row with a label built from its index and a tappable icon whose image depends
 * on the playing flag. A tap on the icon runs the given callback. All inputs are fixed when the
 * object is built, so a change in playing status needs a new instance before the icon changes.
 */
package co.pririno.podcast

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import life.readerui.ByteTransforms
import life.readerui.StringRes
import life.readerui.ViewIds

class PlayIconContent(
    private val activity: PodcastCategoryActivity,
    private val index: Int,
    private val playing: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    fun renderContent(item: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            Text(
                text = activity.getString(StringRes.episodeCount, index),
                color = colorResource(DimenIds.textColor),
                fontSize = 14.sp,
            )
            // Only the icon resource differs between the playing and idle states; the size and
            // click handling stay the same.
            val icon = painterResource(
                if (playing) ViewIds.playingIcon
                else ViewIds.idleIcon
            )
            val contentDescription = if (playing) {
                ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            } else {
                ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            }
            // A remembered interaction source with a null indication makes the icon react to taps
            // without a visual press effect. Keying the remembered lambda on onClick rebuilds it
            // only when a different callback arrives.
            Image(
                painter = icon,
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(onClick) { { runCallback(onClick) } },
                    ),
            )
        }
    }

    /**
     * Invokes the callback directly from inside the remembered click lambda.
     */
    private fun runCallback(callback: () -> Unit) = callback()
}
