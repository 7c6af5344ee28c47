/*
 * Renders one episode row of a lazy list. When the row is near the end of the list, it also asks
 * for the next page. invoke runs once per item: it may first call onLoadMore, then lays out the
 * title, an optional description, a tappable chip with a play state icon and the duration, and a
 * divider. The icon comes from shared MutableState holders: the playback snapshot, the pending id,
 * and the last switch id and time. Reading these during composition makes the row recompose when
 * any of them changes. Row taps go to onCategoryClick and chip taps go to activity.togglePlayback.
 */
package co.pririno.podcast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.model.PodcastEpisode
import co.pririno.reader.DimenIds
import life.readerui.StringDecoder
import life.readerui.ViewIds
import helper.DialogHelper

/** Row content for one episode in the list; also requests the next page near the end. */
class EpisodeItemContent(
    private val items: List<PodcastEpisode>,
    private val loading: Boolean,
    private val reachedEnd: Boolean,
    private val episodeList: List<PodcastEpisode>,
    private val lastTriggeredPage: MutableState<Int>,
    private val currentPage: Int,
    private val onLoadMore: () -> Unit,
    private val onCategoryClick: (PodcastEpisode) -> Unit,
    private val activity: PodcastCategoryActivity,
    private val playbackInfo: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>,
    private val lastSwitchEpisodeId: MutableState<Int?>,
    private val pendingEpisodeId: MutableState<Int?>,
    private val lastSwitchAt: MutableState<Long>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must be valid for items; an index out of range throws here.
        val episode = items[index]
        if (!loading && !reachedEnd) {
            // The threshold counts from episodeList, not items. With 20 episodes, indices 17, 18
            // and 19 qualify.
            if (index >= (episodeList.size) - 3) {
                // Composition can run many times for the same rows, so comparing with currentPage
                // limits onLoadMore to one call per page value.
                if (lastTriggeredPage.value != currentPage) {
                    // The page is marked before the call, so any recomposition caused by
                    // onLoadMore already sees it as requested.
                    lastTriggeredPage.value = currentPage
                    onLoadMore()
                }
            }
        }
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 15.dp)
                    .clickable { onCategoryClick(episode) },
        ) {
            Text(
                text = episode.title,
                color = colorResource(DimenIds.textColor),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            if (episode.description.isNotEmpty()) {
                Spacer(Modifier.height(10.dp))
                Text(
                    text = DialogHelper.formatText(episode.description),
                    color = colorResource(DimenIds.secondaryTextColor),
                    fontSize = 14.sp,
                    maxLines = 2,
                )
            }
            Spacer(Modifier.height(15.dp))
            val ps = playbackInfo.value
            val isCurrent = (ps.episode?.episodeId == episode.episodeId)
            // The pending mark shows pause right after a tap, before the playback snapshot names
            // this episode. When the episode is current, this value is overridden below.
            var playIcon = (pendingEpisodeId.value == episode.episodeId)
            val isPlaying = ps.isPlaying && isCurrent
            // The duration check needs a known positive length, so an item with position and
            // duration both 0 does not count as finished.
            val isStopped = isCurrent && (
                    (ps.state == PodcastPlaybackManager.PlaybackState.STOPPED) ||
                            (ps.duration > 0L && ps.position >= ps.duration)
                )
            // The time is read only when the row composes, so the two second window does not end
            // by itself. The icon stays until something else recomposes the row.
            val nowMs = System.currentTimeMillis()
            val isSwitching = if (isCurrent) {
                // Example: a switch at 10000 ms composed at 11500 ms gives 1500 < 2000, so the row
                // counts as switching. Composed at 12000 ms, it does not.
                lastSwitchEpisodeId.value == episode.episodeId &&
                        (nowMs - lastSwitchAt.value) < 2_000
            } else false
            if (isCurrent) {
                // For the current episode the snapshot decides and the pending mark is ignored.
                playIcon = isPlaying || isSwitching
            }
            Row(
                modifier =
                    Modifier
                        .background(
                            colorResource(DimenIds.tint),
                            RoundedCornerShape(12.dp),
                        )
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                        .clickable { activity.togglePlayback(episode) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The order is stopped, then pause, then the completed flag (only for other
                // episodes), then play. The current episode never shows played from isCompleted
                // alone.
                val completedIcon = if (isStopped) {
                    ViewIds.icon_played
                } else if (playIcon) {
                    ViewIds.icon_pause
                } else if (!isCurrent && episode.isCompleted == 1) {
                    ViewIds.icon_played
                } else {
                    ViewIds.icon_play
                }
                Image(
                    painter = painterResource(completedIcon),
                    contentDescription = if (playIcon) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    } else {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    },
                    modifier = Modifier.size(20.dp),
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = episode.durationFormatted,
                    color = colorResource(DimenIds.textColor),
                    fontSize = 14.sp,
                )
            }
        }
        val colorSeparator = colorResource(DimenIds.dividerColor)
        Divider(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(DialogHelper.scaledSize(8)),
            color = colorSeparator,
        )
    }
}
