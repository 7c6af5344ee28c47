/*
 * Renders a full-screen podcast player in Jetpack Compose, plus the helpers it calls from taps.
 * PodcastPlaybackScreen takes the episode detail and a playback snapshot. It shows a spinner until
 * the detail is non-null, then lays out the cover, titles, seek bar, time labels and a control
 * row. Most playback actions leave through the callbacks passed in, but speed changes go straight
 * to PodcastPlaybackManager. The like state is stored in PodcastPref: the screen reads the flag
 * whenever the episode id changes, and toggleLike sets it only after the server call succeeds.
 */
package co.pririno.podcast

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.model.EpisodePost
import co.pririno.model.PodcastEpisodeDetailResult
import co.pririno.model.ReaderDbUtils
import co.pririno.reader.R
import coil.compose.AsyncImage
import life.readerui.ByteTransforms
import life.readerui.requestRest
import life.readerui.getCoverPathOrNull

/**
 * Opens PodcastCategoryActivity for the episode's podcast, passing its id, its title and a boolean
 * that is true when topicId is non-zero; each extra key comes from ByteTransforms.decode. If the
 * detail's inner result is null it returns before building the intent, so a tap on a half-loaded
 * episode does nothing.
 */
private fun openPodcastCategory(result: co.pririno.model.PodcastEpisodeDetailResult, context: Context) {
    val detail = result.result ?: return
    val intent = Intent(context, PodcastCategoryActivity::class.java)
    intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), detail.podcastId)
    intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), detail.podcastTitle)
    // The receiver gets a flag, not the topic id itself: topicId 7 sends true, topicId 0 sends
    // false.
    intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), detail.topicId != 0)
    context.startActivity(intent)
}

/**
 * Sends a like for the episode only when the id is positive and PodcastPref has no flag for it
 * under the decoded key. The flag is written and onLiked is called only inside the success branch
 * of the response callback. A failed request therefore leaves the flag unset, so a later tap sends
 * the request again.
 */
private fun toggleLike(episodeId: Int, context: Context, activity: AppCompatActivity, onLiked: () -> Unit) {
    if (episodeId > 0 && !PodcastPref(context).hasFlag(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), episodeId)) {
        val post = EpisodePost()
        post.episodeId = episodeId
        // The bound reference to likePodcastEpisode on the reader store is handed to requestRest
        // with the post as its argument. The trailing lambda receives the response, whose success
        // field decides what happens next.
        activity.requestRest(ReaderDbUtils.getReaderStore(activity)::likePodcastEpisode, post) {
            if (it.success) {
                PodcastPref(context).setFlag(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), episodeId)
                onLiked()
            }
        }
    }
}

/**
 * Stateless toward the player: position, duration and isPlaying come from the snapshot, and user
 * actions go out through the callbacks. It keeps only UI state locally: the slider fraction,
 * whether a drag is in progress, the like flag and the speed menu. The activity is needed only for
 * the like request.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PodcastPlaybackScreen(
    result: PodcastEpisodeDetailResult?,
    playbackState: co.pririno.podcast.PodcastPlaybackManager.PlaybackStateSnapshot,
    onPrevious: () -> Unit,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onSkipForward: () -> Unit,
    onSkipBackward: () -> Unit,
    onMore: () -> Unit,
    activity: AppCompatActivity
) {
    val duration = playbackState.duration
    val position = playbackState.position
    val isPlaying = playbackState.isPlaying
    val speed = playbackState.speed

    // Fraction of the episode played, in the range 0 to 1, used both as the Slider value and as
    // the width of the progress fill.
    var sliderPosition by remember { mutableFloatStateOf(0f) }
    // True while the user drags the thumb, so snapshot updates do not overwrite the drag position.
    var isSeeking by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Falls back to 0 while the detail or its inner result is missing; toggleLike and the like
    // lookup both ignore ids that are not positive.
    val episodeId = result?.result?.episodeId ?: 0
    var isLiked by remember { mutableStateOf(false) }

    // Re-runs whenever the episode id changes, so the heart icon reflects the stored flag for the
    // episode now shown.
    LaunchedEffect(episodeId) {
        if (episodeId > 0) {
            isLiked = PodcastPref(context).hasFlag(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), episodeId)
        }
    }

    // Recomputes the slider fraction on every position or duration change. For example, position
    // 30000 and duration 120000 give 0.25. The step is skipped during a drag and while duration is
    // not positive, which avoids dividing by a zero duration.
    LaunchedEffect(position, duration) {
        if (!isSeeking && duration > 0) {
            sliderPosition = position.toFloat() / duration
        }
    }

    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    // In landscape on screens wider than 768 dp, the content column is capped at 768 dp and
    // centred by the TopCenter Box below. A 900 dp landscape screen gets a 768 dp column, while a
    // portrait or narrower screen uses the full width.
    val finalModifier = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && screenWidthDp > 768) {
        Modifier.width(768.dp)
    } else {
        Modifier.fillMaxWidth()
    }

    // Spinner state: nothing else is drawn until a detail result exists.
    if (result == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize().background(colorResource(R.color.podcast_player_background)),
        ) {
            // Close button (down arrow)
            Box(modifier = Modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.Center) {
                // Tapping the down arrow calls onPrevious.
                Image(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp).size(24.dp).clickable { onPrevious() }
                )
            }

            val coverSize = 240.dp
            val coverPadding = 5.dp
            val coverCorner = 20.dp
            val imageCorner = 12.dp
            val coverShadow = 16.dp
            val overlayColor = remember { mutableStateOf(Color.Black.copy(alpha = 0.5f)) }

            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                Column(modifier = finalModifier.fillMaxHeight()) {
                    // Cover image
                    Box(
                        modifier = Modifier
                            .size(coverSize)
                            .align(Alignment.CenterHorizontally)
                            .shadow(coverShadow, RoundedCornerShape(coverCorner))
                            .clip(RoundedCornerShape(coverCorner))
                            .background(Color.White)
                    ) {
                        // The white Box is the frame. The 5 dp padding lets that white show around
                        // the image, and the image is clipped to a 12 dp radius inside the frame's
                        // 20 dp radius. The shadow is applied before the clip so it is not cut
                        // off. The same placeholder drawable covers both loading and load failure.
                        AsyncImage(
                            model = getCoverPathOrNull(result.result?.coverImageUrl, context),
                            contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                            modifier = Modifier.fillMaxSize().padding(coverPadding).clip(RoundedCornerShape(imageCorner)),
                            placeholder = painterResource(life.readerui.R.drawable.cover_placeholder),
                            error = painterResource(life.readerui.R.drawable.cover_placeholder),
                            contentScale = ContentScale.Crop
                        )
                    }

                    Spacer(modifier = Modifier.height(34.dp))

                    // Episode Title
                    val title = result.result?.title
                    // The episode title row is omitted entirely when the title is null; it wraps
                    // to at most two lines and then ellipsizes.
                    if (title != null) {
                        Text(
                            text = title,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                            color = colorResource(R.color.podcast_player_text),
                            fontSize = 20.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                    Spacer(modifier = Modifier.height(30.dp))
                    // Podcast Title clickable
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).clickable {
                            // The whole row is the tap target, not just the text, and it opens the
                            // podcast's category screen.
                            openPodcastCategory(result, context)
                        },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f, fill = false) lets a long podcast title shrink and ellipsize
                        // so the triangle icon stays visible, while a short title keeps its
                        // natural width and stays centred.
                        Text(
                            text = result.result?.podcastTitle ?: "",
                            modifier = Modifier.weight(1f, fill = false),
                            fontSize = 16.sp,
                            color = colorResource(R.color.podcast_player_text),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Image(
                            painter = painterResource(R.drawable.right_triangle_play),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                    Spacer(modifier = Modifier.height(50.dp))
                    // The seek bar and the time labels share this 30 dp inset so the labels line
                    // up with the ends of the track.
                    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp)) {
                        // Seekbar
                        Slider(
                            value = sliderPosition,
                            onValueChange = {
                                isSeeking = true
                                sliderPosition = it
                            },
                            modifier = Modifier.fillMaxWidth().height(10.dp),
                            enabled = duration > 0,
                            onValueChangeFinished = {
                                onSeek((sliderPosition * duration).toLong())
                                isSeeking = false
                            },
                            thumb = {
                                Box(
                                    modifier = Modifier
                                        .size(12.dp)
                                        .background(colorResource(R.color.podcast_player_progress), CircleShape)
                                )
                            },
                            track = {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(3.dp)
                                        .background(colorResource(R.color.podcast_player_track))
                                ) {
                                    // The inner fill uses sliderPosition as its width fraction, so
                                    // during a drag it follows the finger rather than the last
                                    // snapshot.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth(sliderPosition)
                                            .height(3.dp)
                                            .background(colorResource(R.color.podcast_player_progress))
                                    )
                                }
                            }
                        )
                        // Text spacing below the slider. The left label shows the snapshot
                        // position, not the drag position, so it does not move while the user
                        // drags.
                        Spacer(modifier = Modifier.height(10.dp))
                        // SpaceBetween pins the elapsed time to the left edge and the total
                        // duration to the right edge.
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(
                                formatDuration(position.toLong()),
                                color = colorResource(R.color.podcast_player_time_text),
                                fontSize = 14.sp
                            )
                            Text(
                                formatDuration(duration.toLong()),
                                color = colorResource(R.color.podcast_player_time_text),
                                fontSize = 14.sp
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(30.dp))
                    // Control Buttons
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Menu and speed state live inside the control row. currentSpeed is seeded
                        // once from PodcastPlaybackManager and afterwards changes only through a
                        // menu pick.
                        var showSpeedMenu by remember { mutableStateOf(false) }
                        var currentSpeed by remember { mutableFloatStateOf(PodcastPlaybackManager.getPlaybackSpeed()) }
                        // Matches on exact float values, so only the six listed speeds get their
                        // own icon. Any other value, such as 1.1f, falls back to the 1x icon.
                        val speedIcon = when (currentSpeed) {
                            0.5f -> life.readerui.R.drawable.speed_0_5x
                            0.75f -> life.readerui.R.drawable.speed_0_75x
                            1.0f -> life.readerui.R.drawable.speed_1x
                            1.25f -> life.readerui.R.drawable.speed_1_25x
                            1.5f -> life.readerui.R.drawable.speed_1_5x
                            2.0f -> life.readerui.R.drawable.speed_2x
                            else -> life.readerui.R.drawable.speed_1x
                        }
                        // Speed Menu
                        Box {
                            // Measured pixel height of the speed button, filled in by
                            // onSizeChanged and used to lift the menu above it.
                            var speedButtonHeight by remember { mutableStateOf(0) }
                            IconButton(
                                onClick = { showSpeedMenu = !showSpeedMenu },
                                modifier = Modifier.size(48.dp).onSizeChanged { speedButtonHeight = it.height }
                            ) {
                                Image(
                                    painter = painterResource(speedIcon),
                                    contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                                    modifier = Modifier.size(32.dp)
                                )
                            }
                            // menuOffsetY is computed in pixels and converted to dp. For example,
                            // at density 3 with a 600 px menu and a 144 px button, -(744) px
                            // becomes -248 dp, minus 6 dp gives -254 dp. On the first open
                            // menuHeight is still 0 until the menu column reports its size, then
                            // the offset is recomputed.
                            val density = LocalDensity.current
                            var menuHeight by remember { mutableStateOf(0) }
                            // Places the menu above the speed button
                            val menuOffsetY = with(density) { (-(menuHeight + speedButtonHeight)).toDp() } - 6.dp
                            DropdownMenu(
                                expanded = showSpeedMenu,
                                onDismissRequest = { showSpeedMenu = false },
                                offset = DpOffset(0.dp, menuOffsetY),
                                shape = RectangleShape,
                                containerColor = Color.White,
                                tonalElevation = 0.dp,
                                shadowElevation = 0.dp
                            ) {
                                // The rounded background is drawn here rather than on the
                                // DropdownMenu, which is given a RectangleShape with no elevation.
                                // This Column also reports the menu height back for the offset
                                // calculation.
                                Column(
                                    modifier = Modifier
                                        .onSizeChanged { menuHeight = it.height }
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(colorResource(R.color.podcast_speed_menu_background), RoundedCornerShape(8.dp))
                                ) {
                                    // Each speed pairs with a display label from
                                    // ByteTransforms.decode; the selected entry is coloured with
                                    // the progress colour.
                                    val speedOptions = listOf(
                                        0.5f to ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                                        0.75f to ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                                        1.0f to ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                                        1.25f to ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                                        1.5f to ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                                        2.0f to ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                                    )
                                    // Picking a speed updates the local icon state, pushes the
                                    // speed to PodcastPlaybackManager and closes the menu.
                                    speedOptions.forEachIndexed { index, (speedOption, label) ->
                                        val isSelected = speedOption == currentSpeed
                                        DropdownMenuItem(
                                            text = {
                                                Text(
                                                    text = label,
                                                    color = colorResource(
                                                        if (isSelected) R.color.podcast_player_progress else R.color.podcast_player_text
                                                    )
                                                )
                                            },
                                            onClick = {
                                                currentSpeed = speedOption
                                                PodcastPlaybackManager.setPlaybackSpeed(speedOption)
                                                showSpeedMenu = false
                                            },
                                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)
                                        )
                                        // Dividers go only between items, so the six options get
                                        // five dividers.
                                        if (index < speedOptions.size - 1) {
                                            Divider(thickness = 0.5.dp, color = colorResource(R.color.podcast_player_track))
                                        }
                                    }
                                }
                            }
                        }
                        // Skip back and skip forward do nothing until the duration is known to be
                        // positive; play/pause has no such guard.
                        IconButton(onClick = { if (duration > 0) onSkipBackward() }, modifier = Modifier.size(48.dp)) {
                            Image(painter = painterResource(R.drawable.ic_skip_backward), contentDescription = null)
                        }
                        // The icon and its content description switch on the snapshot's isPlaying
                        // flag, so they change only when a new snapshot arrives.
                        IconButton(onClick = onPlayPause, modifier = Modifier.size(48.dp)) {
                            Image(
                                painter = painterResource(
                                    if (isPlaying) life.readerui.R.drawable.ic_skip_pause else life.readerui.R.drawable.ic_skip_play
                                ),
                                contentDescription = if (isPlaying) {
                                    ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                                } else {
                                    ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                                },
                                modifier = Modifier.size(36.dp)
                            )
                        }
                        // Skip forward uses the same duration guard as skip back.
                        IconButton(onClick = { if (duration > 0) onSkipForward() }, modifier = Modifier.size(48.dp)) {
                            Image(painter = painterResource(R.drawable.ic_skip_forward), contentDescription = null)
                        }
                        // Like Button
                        IconButton(onClick = {
                            toggleLike(episodeId, context, activity){
                                // Runs only from toggleLike's success branch, so the icon turns to
                                // liked only after the server accepts the like.
                                isLiked = true
                            }
                        }, modifier = Modifier.size(48.dp)) {
                            // The heart reflects isLiked, which is set from the stored flag on
                            // episode change or by a successful like.
                            Image(
                                painter = painterResource(
                                    if (isLiked) life.readerui.R.drawable.ic_share_like else life.readerui.R.drawable.ic_share_unlike
                                ),
                                contentDescription = if (isLiked) {
                                    ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                                } else {
                                    ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                                },
                                modifier = Modifier.size(32.dp)
                            )
                        }
                    }
                }
            }
        }
    }

}

/**
 * Splits milliseconds into whole minutes and the leftover whole seconds, dropping the remaining
 * milliseconds, and passes both to a format pattern from ByteTransforms.decode. For example,
 * 125999 ms gives 2 minutes and 5 seconds. Minutes are not wrapped into hours, so 3725000 ms gives
 * 62 and 5.
 */
fun formatDuration(millis: Long): String {
    val minutes = millis / 60000
    val seconds = (millis % 60000) / 1000
    return String.format(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), minutes, seconds)
}
