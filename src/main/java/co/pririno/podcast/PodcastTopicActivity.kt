/*
 * Shows one podcast topic as a paged, sortable list of episodes, each with a play chip. onCreate
 * reads the topic id and name from the intent and hands them to PodcastTopicScreen. That screen
 * owns the paging state, reloads page 1 whenever the topic or sort order changes, and appends
 * later pages through onLoadMore. TopicEpisodeList calls onLoadMore from inside the last row once
 * it is composed. Each TopicEpisodeItem follows PodcastPlaybackManager through an observer and
 * matches itself to the playing episode by episodeId.
 */
package co.pririno.podcast

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import co.pririno.model.PodcastEpisode
import co.pririno.model.PodcastListResult
import co.pririno.model.ReaderDbUtils
import co.pririno.model.TopicEpisodePost
import co.pririno.podcast.PodcastPlaybackManager.PlaybackStateSnapshot
import co.pririno.reader.ColorIds
import co.pririno.reader.DrawableIds
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import life.readerui.ViewIds
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.readerui.ReaderAppKt
import life.readerui.requestRest
import helper.DialogHelper
import androidx.compose.foundation.lazy.LazyItemScope
import co.pririno.reader.DimenIds
import life.readerui.StringRes

class PodcastTopicActivity : AppCompatActivity() {
    /**
     * Starts at 1 and is replaced in onCreate, where 1 is also the fallback when the intent lacks
     * the extra; only this class can set it.
     */
    var topicId = 1
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getIntExtra falls back to 1 when the extra is missing, matching the field's start value.
        // The name falls back to an empty string through orEmpty, so the title is blank rather
        // than null.
        topicId = intent.getIntExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), 1)
        val topicName = intent.getStringExtra(StringCipher.decode(byteArrayOf(), byteArrayOf())).orEmpty()
        setContent {
            PodcastTopicScreen(topicId, topicName) { finish() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on first start, so rows read the
        // manager's state after syncState.
        PodcastPlaybackManager.syncState()
    }

    @Composable
    fun PodcastTopicScreen(topic: Int, topicName: String, onBack: () -> Unit) {
        // All paging state uses plain remember, so a recreated activity starts over and the effect
        // below asks for page 1 again.
        var episodeList by remember { mutableStateOf<List<PodcastEpisode>>(emptyList()) }
        // currentPage is the last page the server confirmed and stays 0 until page 1 arrives.
        // loadingPage blocks overlapping requests, and reachedEnd stops further paging.
        var currentPage by remember { mutableStateOf(0) }
        var loadingPage by remember { mutableStateOf(false) }
        var reachedEnd by remember { mutableStateOf(false) }
        var totalRecord by remember { mutableStateOf(0) }
        var sortOrder by remember { mutableStateOf(StringCipher.decode(byteArrayOf(), byteArrayOf())) }
        val coroutineScope = rememberCoroutineScope()

        // A change of either key restarts this block. Replies from an older request are filtered
        // out in the callback, not here.
        LaunchedEffect(topic, sortOrder) {
            // Reset paging whenever the topic or the sort order changes.
            currentPage = 0
            reachedEnd = false
            episodeList = emptyList()
            loadingPage = true
            val currentSortOrder = sortOrder
            requestPodcastTopicDetail(topic, 1, currentSortOrder) { result ->
                if (currentSortOrder != sortOrder) return@requestPodcastTopicDetail
                if (result.success) {
                    episodeList = result.result ?: emptyList()
                    currentPage = result.currentPage
                    // Example: currentPage 3 with totalPage 3 gives reachedEnd true and paging
                    // stops, while 2 of 3 leaves it open.
                    reachedEnd = result.currentPage >= result.totalPage
                    totalRecord = result.totalRecord
                } else {
                    // A failed first page ends paging and zeroes the count. With the list empty,
                    // this makes the footer show the empty hint.
                    reachedEnd = true
                    totalRecord = 0
                }
                loadingPage = false
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorIds.background)),
            horizontalAlignment = Alignment.Start
        ) {
            // The back arrow is pinned to the start and the title is centred. The title's 48 dp
            // side padding keeps long names clear of the 12 + 24 dp arrow, and longer names end in
            // an ellipsis.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(DrawableIds.icBack),
                    contentDescription = StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 12.dp)
                        .size(24.dp)
                        .clickable { onBack() }
                )
                Text(
                    text = topicName,
                    modifier = Modifier.padding(horizontal = 48.dp),
                    color = colorResource(ColorIds.textPrimary),
                    fontSize = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Divider(
                color = colorResource(ColorIds.divider),
                thickness = DialogHelper.dividerThickness()
            )

            // Episodes of the topic, loaded page by page
            TopicEpisodeList(
                episodeList = episodeList,
                isLoading = loadingPage,
                reachedEnd = reachedEnd,
                currentPage = currentPage,
                totalRecord = totalRecord,
                isOldestFirst = sortOrder == StringCipher.decode(byteArrayOf(), byteArrayOf()),
                onToggleSortOrder = {
                    if (sortOrder == StringCipher.decode(byteArrayOf(), byteArrayOf())) {
                        // Changing sortOrder restarts the effect above, which clears the list and
                        // reloads page 1. If isOldestFirst changes as a result, requestedPage in
                        // TopicEpisodeList is reset too.
                        sortOrder = StringCipher.decode(byteArrayOf(), byteArrayOf())
                        Toast.makeText(
                            this@PodcastTopicActivity,
                            getString(ResIdsString.sortNewestFirst),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        sortOrder = StringCipher.decode(byteArrayOf(), byteArrayOf())
                        Toast.makeText(
                            this@PodcastTopicActivity,
                            getString(ResIdsString.sortOldestFirst),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                onLoadMore = {
                    if (!loadingPage && !reachedEnd) {
                        // Set before the request, so another last-row trigger in the meantime is
                        // turned away by the check above. Example: with pages 1 and 2 loaded,
                        // currentPage is 2 and page 3 is requested.
                        loadingPage = true
                        val nextPage = currentPage + 1
                        val currentSortOrder = sortOrder
                        requestPodcastTopicDetail(topic, nextPage, currentSortOrder) { result ->
                            if (currentSortOrder != sortOrder) return@requestPodcastTopicDetail
                            // Reached only if the order did not change in flight. On success the
                            // new items are appended; otherwise only loadingPage is cleared, and
                            // currentPage and reachedEnd stay as they were.
                            if (result.success) {
                                val more = result.result ?: emptyList()
                                episodeList = episodeList + more
                                currentPage = result.currentPage
                                reachedEnd = result.currentPage >= result.totalPage
                                // Only a positive count replaces the total, so a later page
                                // reporting 0 keeps the figure from page 1.
                                if (result.totalRecord > 0) totalRecord = result.totalRecord
                            }
                            loadingPage = false
                        }
                    }
                }
            )
        }
    }

    /**
     * Builds the request body for one page of a topic in the given order and sends it through
     * requestRest to the reader store's listTopicEpisodes. The reply goes to onResult, where
     * callers check result.success.
     */
    private fun requestPodcastTopicDetail(
        topic: Int,
        page: Int,
        sortOrder: String,
        onResult: (PodcastListResult) -> Unit
    ) {
        val post = TopicEpisodePost().apply {
            this.topicId = topic
            this.page = page
            this.sortOrder = sortOrder
        }

        requestRest(this, ReaderDbUtils.getReaderStore(this)::listTopicEpisodes, post) { result ->
            onResult(result)
        }
    }

    /**
     * Draws a header, one row per episode and a footer, and asks for the next page from inside the
     * last row. It keeps no episode data itself, only the scroll state and requestedPage.
     */
    @Composable
    private fun TopicEpisodeList(
        episodeList: List<PodcastEpisode>,
        isLoading: Boolean,
        reachedEnd: Boolean,
        currentPage: Int,
        totalRecord: Int,
        isOldestFirst: Boolean,
        onToggleSortOrder: () -> Unit,
        onLoadMore: () -> Unit
    ) {
        val listState = rememberLazyListState()

        // Page for which the next page was already requested; starts over when the sort order changes.
        var requestedPage by remember(isOldestFirst) { mutableStateOf(-1) }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            state = listState
        ) {
            // The header shows totalRecord and an arrow that points up when isOldestFirst is true;
            // tapping the arrow calls onToggleSortOrder.
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "Total Items: $totalRecord",
                        color = colorResource(ColorIds.textSecondary),
                        fontSize = 14.sp
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Icon(
                        imageVector = if (isOldestFirst) {
                            Icons.Default.KeyboardArrowUp
                        } else {
                            Icons.Default.KeyboardArrowDown
                        },
                        contentDescription = null,
                        tint = colorResource(ColorIds.textSecondary),
                        modifier = Modifier
                            .size(22.dp)
                            .clickable { onToggleSortOrder() }
                    )
                }
            }
            // A row tap starts playback only after requireLogin returns true; the play chip inside
            // the row handles its own taps.
            itemsIndexed(episodeList) { index, episode ->
                TopicEpisodeItem(episode = episode) {
                    if (ReaderAppKt.requireLogin(this@PodcastTopicActivity)) {
                        PodcastPlaybackManager.play(episode)
                    }
                }
                // The trigger sits in the last row, so it runs only once the lazy list composes
                // that row near the end of the scroll. It is skipped while a page is loading and
                // after the last page.
                if (index == episodeList.lastIndex && !isLoading && !reachedEnd) {
                    // Because it is keyed on currentPage and guarded by requestedPage, each page
                    // asks for its successor once. After page 2 arrives, requestedPage goes from 1
                    // to 2 and page 3 is requested; later recompositions with currentPage 2 do
                    // nothing. Without the reset to -1 on a sort change, a new page 1 would meet
                    // requestedPage 1, and page 2 of the new order would never be requested.
                    LaunchedEffect(currentPage) {
                        if (requestedPage != currentPage) {
                            requestedPage = currentPage
                            onLoadMore()
                        }
                    }
                }
            }
            // showProgress needs !reachedEnd and showEmpty needs reachedEnd, so at most one is
            // true.
            item {
                renderBody(
                    showProgress = isLoading && !reachedEnd,
                    showEmpty = reachedEnd && episodeList.isEmpty(),
                    activity = this@PodcastTopicActivity
                )
            }
        }
    }

    /**
     * Renders one episode and its play chip, mirroring the shared playback state through an
     * observer. Pending and clicked ids let the chip show the pause icon before the manager
     * reports the episode as playing.
     */
    @Composable
    fun TopicEpisodeItem(episode: PodcastEpisode, onClick: () -> Unit) {
        var playbackState by remember { mutableStateOf(PodcastPlaybackManager.getState()) }
        // Remembered so the instance removed on dispose is the same one that was added.
        val stateObserver = remember { Observer<PlaybackStateSnapshot> { playbackState = it } }

        // Keyed on Unit, so the observer is registered once when the row enters composition and
        // removed when it leaves, for example when it scrolls out of the lazy list.
        DisposableEffect(Unit) {
            PodcastPlaybackManager.addStateObserver(stateObserver)
            onDispose { PodcastPlaybackManager.removeStateObserver(stateObserver) }
        }

        // rememberSaveable keeps these across activity recreation. pendingEpisodeId marks a play
        // request not yet confirmed, and clickedEpisodeId with clickTime drives the two-second
        // window below.
        var pendingEpisodeId by rememberSaveable { mutableStateOf<Int?>(null) }
        var clickedEpisodeId by rememberSaveable { mutableStateOf<Int?>(null) }
        var clickTime by rememberSaveable { mutableStateOf(0L) }

        LaunchedEffect(playbackState, pendingEpisodeId) {
            // A pending request is done once the manager plays that episode.
            val pendingId = pendingEpisodeId
            if (pendingId != null && playbackState.episode?.episodeId == pendingId && playbackState.isPlaying) {
                pendingEpisodeId = null
            }
        }
        // Keyed only on pendingEpisodeId, so clearing the id cancels the wait. snapshotFlow emits
        // the current id first, which drop(1) skips. Example: with 42 pending while 7 plays, 7 is
        // skipped and a switch to 9 clears the id. A switch to 42 keeps waiting until the effect
        // above clears it on playing, which also cancels this one.
        LaunchedEffect(pendingEpisodeId) {
            val pendingId = pendingEpisodeId ?: return@LaunchedEffect
            // Drop the pending request when playback moves on to another episode.
            snapshotFlow { playbackState.episode?.episodeId }
                .drop(1)
                .first { it != pendingId }
            pendingEpisodeId = null
        }

        // The whole row calls onClick, but the chip's own clickable takes taps that land inside
        // it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(horizontal = 16.dp, vertical = 15.dp)
        ) {
            Text(
                text = episode.title,
                color = colorResource(ColorIds.textPrimary),
                fontSize = 16.sp,
                maxLines = 2
            )

            if (episode.description.isNotEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = DialogHelper.formatText(episode.description),
                    color = colorResource(ColorIds.textSecondary),
                    fontSize = 14.sp,
                    maxLines = 2
                )
            }

            Spacer(modifier = Modifier.height(15.dp))

            // Tapping the current episode clears clickedEpisodeId and toggles play and pause.
            // Tapping any other episode, once requireLogin passes, marks it pending and clicked,
            // records the tap time and calls play. Because clickable follows padding, taps on the
            // chip's padding reach the row instead.
            Row(
                modifier = Modifier
                    .background(colorResource(ColorIds.chipBackground), RoundedCornerShape(12.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp)
                    .clickable {
                        if (playbackState.episode?.episodeId == episode.episodeId) {
                            clickedEpisodeId = null
                            PodcastPlaybackManager.togglePlayPause()
                        } else if (ReaderAppKt.requireLogin(this@PodcastTopicActivity)) {
                            pendingEpisodeId = episode.episodeId
                            clickedEpisodeId = episode.episodeId
                            clickTime = System.currentTimeMillis()
                            PodcastPlaybackManager.play(episode)
                        }
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                val isCurrent = playbackState.episode?.episodeId == episode.episodeId
                // For an episode that is not current, active means a play request is still
                // pending. For the current one, this is replaced by isPlaying or justClicked.
                var showActive = pendingEpisodeId == episode.episodeId
                val isPlaying = playbackState.isPlaying && isCurrent
                val now = System.currentTimeMillis()
                // A fresh tap on the current episode counts as active for two seconds.
                val justClicked = isCurrent && clickedEpisodeId == episode.episodeId && now - clickTime < 2000L
                // Example: a tap at clickTime 10 000 ms with a recomposition at 11 500 ms gives 1
                // 500 < 2 000, so the pause icon shows before playback is reported; at 12 100 ms
                // it would not. now is read only during composition, so the window is checked
                // again only at the next recomposition.
                if (isCurrent) {
                    showActive = isPlaying || justClicked
                }
                // The pause icon shows while active, and the completed icon only for a non-current
                // episode whose isCompleted is 1; otherwise the play icon shows. A content
                // description is set only in the pause state.
                Image(
                    painter = painterResource(
                        when {
                            showActive -> ViewIds.pauseIcon
                            !isCurrent && episode.isCompleted == 1 -> ViewIds.completedIcon
                            else -> ViewIds.playIcon
                        }
                    ),
                    contentDescription = if (showActive) {
                        StringCipher.decode(byteArrayOf(), byteArrayOf())
                    } else {
                        null
                    },
                    modifier = Modifier.size(18.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = episode.durationFormatted,
                    color = colorResource(ColorIds.textPrimary),
                    fontSize = 13.sp
                )
            }
        }
    }
}

// List footer: a loading row, an empty hint, or nothing at all.
@Composable
fun LazyItemScope.renderBody(showProgress: Boolean, showEmpty: Boolean, activity: PodcastTopicActivity) {
    // Progress wins: the function returns before checking showEmpty. When neither flag is set,
    // nothing is emitted and the footer item is empty.
    if (showProgress) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = colorResource(DimenIds.accent),
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = activity.getString(StringRes.loadingHint),
                color = colorResource(DimenIds.secondaryText),
                fontSize = 12.sp,
            )
        }
        return
    }

    if (showEmpty) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = activity.getString(StringRes.emptyHint),
                color = colorResource(DimenIds.secondaryText),
                fontSize = 12.sp,
            )
        }
        return
    }
}
