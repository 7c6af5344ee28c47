/*
 * Shows one podcast episode's detail screen in Compose. While the result is null it shows a
 * spinner, and after a failed request it shows nothing. Otherwise it builds a scrolling page with
 * the cover, title, podcast link, date, play pill and description, and pins a like row below that
 * page. Playback state comes from PodcastPlaybackManager through an observer that is added in a
 * DisposableEffect and removed on dispose, so the play pill follows whichever episode the manager
 * currently holds. LikeIcon keeps its own liked flag and count, and changes them only after a like
 * request succeeds.
 */
package co.pririno.podcast

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import co.pririno.model.EpisodePost
import co.pririno.model.PodcastEpisode
import co.pririno.model.PodcastEpisodeDetailResult
import co.pririno.reader.DimenIds
import co.pririno.reader.DrawableIds
import co.pririno.model.ReaderDbUtils
import life.readerui.ReaderAppKt
import life.readerui.getCoverPath
import life.readerui.ViewIds
import life.readerui.StringCipher
import life.readerui.requestRest
import helper.DialogHelper
import androidx.lifecycle.Observer

/**
 * Like icon (heart) + like count.
 */
@Composable
fun LikeIcon(episodeId: Int, initialLikes: Int = 0) {
    // The same context is used to read and write the PodcastPref flag and, on tap, is cast to
    // AppCompatActivity for the request.
    val context = LocalContext.current
    // PodcastPref is read only on first composition, because remember keeps the value across
    // recompositions and it is keyed by nothing.
    var isLiked by remember {
        mutableStateOf(PodcastPref(context).hasFlag(StringCipher.decode(byteArrayOf(), byteArrayOf()), episodeId))
    }
    // The count is seeded from initialLikes once; later changes to initialLikes or episodeId at
    // this call site do not reset it.
    var likes by remember { mutableIntStateOf(initialLikes) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon resource follows isLiked, so the recomposition triggered by setting isLiked is
        // what swaps the heart.
        Image(
            painter = painterResource(id = if (isLiked) ViewIds.likedIcon else ViewIds.unlikedIcon),
            contentDescription = null,
            modifier = Modifier
                .size(25.dp)
                .clickable {
                    // Once liked, taps do nothing; this code has no path that unlikes an episode.
                    if (!isLiked) {
                        // If the context is not an AppCompatActivity, the tap is ignored and no
                        // request is sent.
                        val activity = context as? AppCompatActivity ?: return@clickable
                        val apiDao = ReaderDbUtils.getReaderStore(activity)
                        val episodePost = EpisodePost()
                        episodePost.episodeId = episodeId
                        // requestRest calls likePodcastEpisode with the post carrying only
                        // episodeId, then hands the response to the lambda below.
                        requestRest(activity, apiDao::likePodcastEpisode, episodePost) {
                            // Only a successful response stores the flag and bumps the count, for
                            // example 12 likes become 13. A failed response leaves both unchanged,
                            // so the user can tap again.
                            if (it.success) {
                                // The flag is stored before the state changes, so a fresh
                                // composition of this screen starts as liked.
                                PodcastPref(context).setFlag(StringCipher.decode(byteArrayOf(), byteArrayOf()), episodeId)
                                isLiked = true
                                likes++
                            }
                        }
                    }
                }
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = likes.toString(),
            color = colorResource(id = DimenIds.textPrimary),
            fontSize = 16.sp
        )
    }
}

@Composable
fun EpisodeDetailContent(result: PodcastEpisodeDetailResult?, onClick: () -> Unit) {
    // A null result means the request has not finished, so the spinner is drawn and the function
    // returns before any state is remembered.
    if (result == null) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
        return
    }
    // A failed request or a missing payload leaves the screen blank.
    if (!result.success || result.result == null) return

    // The state is seeded from the manager's current snapshot, so the first frame is correct
    // before the observer first fires.
    var playbackState by remember { mutableStateOf(PodcastPlaybackManager.getState()) }
    // The observer is remembered so that the exact instance added in the effect is the one removed
    // on dispose.
    val listener = remember {
        Observer<PodcastPlaybackManager.PlaybackStateSnapshot> { state ->
            playbackState = state
        }
    }

    // Keying on Unit registers the observer once per entry into composition. onDispose unregisters
    // it so the manager stops updating state for a screen that has left.
    DisposableEffect(Unit) {
        PodcastPlaybackManager.addStateObserver(listener)
        onDispose {
            PodcastPlaybackManager.removeStateObserver(listener)
        }
    }
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Wide landscape screens cap the content at 768dp; for example, a 900dp-wide landscape screen
    // gets a 768dp column, while a 900dp-wide portrait screen uses the full width.
    val maxWidth = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && configuration.screenWidthDp > 768) {
        Modifier.width(768.dp)
    } else {
        Modifier.fillMaxWidth()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = DimenIds.background))
    ) {
        // Nav bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.Center
        ) {
            // This top-left image is the only control in the bar and calls the caller's onClick.
            Image(
                painter = painterResource(id = DrawableIds.placeholder),
                contentDescription = StringCipher.decode(byteArrayOf(), byteArrayOf()),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .clickable { onClick() }
            )
        }

        // result.result was checked for null above, so the !! holds on this path.
        val p = result.result!!
        // weight(1f) gives the scroll area all height left over after the bar and the like row,
        // which keeps LikeIcon fixed at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // BottomCenter centres the possibly capped column horizontally inside the full-width
            // box.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                Column(modifier = maxWidth.fillMaxHeight()) {
                    // Cover image
                    val coverModel = getCoverPath(p.coverImageUrl2, context)
                    // The cover comes from getCoverPath over coverImageUrl2, with the same
                    // placeholder shown while loading and on error. The 25:12 crop makes a
                    // 360dp-wide image 172.8dp tall.
                    AsyncImage(
                        model = coverModel,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(25f / 12f),
                        placeholder = painterResource(id = ViewIds.coverPlaceholder),
                        error = painterResource(id = ViewIds.coverPlaceholder),
                        contentScale = ContentScale.Crop
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    // Title
                    Text(
                        text = p.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        color =  colorResource(id = DimenIds.textPrimary),
                        fontSize = 20.sp,
                        textAlign = TextAlign.Start
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    // Podcast name (clickable)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp)
                            .clickable { openPodcastCategory(result, context) },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f, false) lets a long title shrink and ellipsize on one line
                        // with room left for the chevron. It does not stretch a short title, so
                        // Arrangement.Center still centres the pair.
                        Text(
                            text = p.podcastTitle,
                            modifier = Modifier.weight(1f, false),
                            color = colorResource(id = DimenIds.textPrimary),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Image(
                            painter = painterResource(id = DrawableIds.chevron),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                    }

                    Spacer(modifier = Modifier.height(14.dp))

                    // Date
                    Text(
                        text = p.publicationDate.substringBefore(" "),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        color = colorResource(id = DimenIds.textSecondary),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start
                    )

                    Spacer(modifier = Modifier.height(24.dp))

                    // Play button (rounded pill)
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 57.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(colorResource(id = DimenIds.tint))
                            .clickable {
                                val activity = context as? AppCompatActivity
                                // If the manager already holds this episode, the tap only toggles
                                // play and pause. Any other state starts this episode.
                                if (playbackState.episode?.episodeId == p.episodeId) {
                                    PodcastPlaybackManager.togglePlayPause()
                                } else {
                                    // Playback starts only from an activity context and only when
                                    // requireLogin returns true; otherwise the tap has no effect.
                                    if (activity!=null && ReaderAppKt.requireLogin(activity)) {
                                        // The playable episode is copied field by field from the
                                        // detail, with durationSeconds set to 0.
                                        val episode = PodcastEpisode().apply {
                                            episodeId = p.episodeId
                                            title = p.title
                                            coverImageUrl = p.coverImageUrl
                                            durationFormatted = p.durationFormatted
                                            description = p.description
                                            audioFileUrl = p.audioFileUrl
                                            durationSeconds = 0
                                        }
                                        PodcastPlaybackManager.play(episode)
                                    }
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Row(
                            modifier = Modifier.padding(vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // These flags are computed from the observed snapshot, so the pill
                            // redraws whenever the manager publishes a new state.
                            val isThisEpisode = playbackState.episode?.episodeId == p.episodeId
                            val isPlaying = playbackState.isPlaying && isThisEpisode

                            Image(
                                painter = painterResource(
                                    id = if (isPlaying) ViewIds.pauseIcon else if (!isThisEpisode && p.isCompleted == 1) ViewIds.completedIcon else ViewIds.playIcon
                                ),
                                contentDescription = if (isPlaying) StringCipher.decode(byteArrayOf(), byteArrayOf()) else StringCipher.decode(byteArrayOf(), byteArrayOf()),
                                modifier = Modifier.size(24.dp)
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            // Duration
                            Text(
                                text = p.durationFormatted,
                                color = colorResource(id = DimenIds.textPrimary),
                                fontSize = 16.sp
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    // Description
                    Text(
                        text = DialogHelper.formatText(result.result!!.description),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        color = colorResource(id = DimenIds.textPrimary),
                        fontSize = 15.sp,
                        lineHeight = 30.sp
                    )
                }
            }
        }

        // Like icon + count
        LikeIcon(result.result!!.episodeId, result.result!!.likeCount)
    }
}

/**
 * Opens PodcastCategoryActivity for the episode's podcast, and returns without doing anything if
 * the detail payload is null. The third extra is true for any nonzero topicId, so topicId 5 gives
 * true and 0 gives false.
 */
private fun openPodcastCategory(result: PodcastEpisodeDetailResult, context: Context) {
    val detail = result.result ?: return
    val intent = Intent(context, PodcastCategoryActivity::class.java)
    intent.putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), detail.podcastId)
    intent.putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), detail.podcastTitle)
    intent.putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), detail.topicId != 0)
    context.startActivity(intent)
}
