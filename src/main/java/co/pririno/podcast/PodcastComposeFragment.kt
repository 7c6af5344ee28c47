/*
 * Shows the podcast home as a Compose list and loads it once per view-model lifetime. onResume
 * refreshes the shared player state and, on the first resume, requests the home data; the callback
 * writes the view model's states, which PodcastHome reads so the list recomposes. Episode rows
 * follow the app-wide playback state through an observer and a locally held pending episode id, so
 * a just-tapped episode shows a pause icon before playback begins.
 */
package co.pririno.podcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import co.pririno.model.PodcastAlbum
import co.pririno.model.PodcastEpisode
import co.pririno.model.PodcastHomePost
import co.pririno.model.ReaderDbUtils
import co.pririno.reader.DimenIds
import coil.compose.AsyncImage
import helper.DialogHelper
import life.readerui.ReaderAppKt
import life.readerui.ViewIds
import life.readerui.getCoverPathOrNull
import life.readerui.requestRest

/**
 * The discover tab's podcast home: a section title, the recommended albums and the latest
 * episodes, each playable in place.
 */
class PodcastComposeFragment : Fragment() {

    /**
     * Scoped to the fragment, so its loaded lists and started flag survive configuration changes.
     */
    private val viewModel: PodcastViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so each new
            // fragment view composes afresh.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { PodcastHome() }
        }

    override fun onResume() {
        super.onResume()
        // Pulls the live position and play state from the bound service before any row reads them.
        PodcastPlaybackManager.syncState()
        // started guards against reloading on every resume; a failed load clears it so the next
        // resume retries.
        if (!viewModel.started) {
            viewModel.started = true
            loadHome()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadHome() {
        // Without an AppCompatActivity host the request is skipped.
        val activity = activity as? AppCompatActivity ?: return
        (viewModel.loading as MutableState<Boolean>).value = true
        // Requests the home with episodeCount set to 2; the episodes shown come from the reply's
        // latestEpisodes.
        val post = PodcastHomePost().apply { episodeCount = 2 }
        // requestRest runs getPodcastHome with this body and hands its result to the callback,
        // which clears loading first whatever the outcome.
        requestRest(activity, ReaderDbUtils.getReaderStore(activity)::getPodcastHome, post) { r ->
            (viewModel.loading as MutableState<Boolean>).value = false
            val home = r.result
            // Lists are replaced only when the call succeeded and carried a body; otherwise the
            // old lists stay.
            if (r.success && home != null) {
                (viewModel.items as MutableState<List<PodcastAlbum>>).value = home.recommendedTopics
                (viewModel.episodes as MutableState<List<PodcastEpisode>>).value = home.latestEpisodes
            } else {
                viewModel.started = false
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun PodcastHome() {
        // Reading each .value during composition subscribes PodcastHome to it, so writes from
        // loadHome recompose the list.
        val albums = (viewModel.items as MutableState<List<PodcastAlbum>>).value
        val episodes = (viewModel.episodes as MutableState<List<PodcastEpisode>>).value
        val loading = (viewModel.loading as MutableState<Boolean>).value
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(DimenIds.background))
                .padding(horizontal = 16.dp)
        ) {
            // Title, albums and episodes each render through a helper object built around this
            // fragment, as separate lazy items.
            item { with(SectionTitleContent(this@PodcastComposeFragment)) { renderTitle() } }
            item { with(AlbumListContent(this@PodcastComposeFragment, albums, false)) { renderAlbums() } }
            item { with(EpisodeListContent(this@PodcastComposeFragment, episodes, false)) { renderEpisodes() } }
            // A small centred spinner is appended below the content while a load is in flight.
            if (loading) {
                item {
                    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(Modifier.size(24.dp))
                    }
                }
            }
        }
    }

    /** The latest episodes; a tap on a row opens it, a tap on its play chip plays or pauses it. */
    @Composable
    fun LatestUpdateSection(episodes: List<PodcastEpisode>, hasMore: Boolean, onClick: (PodcastEpisode) -> Unit) {
        // Seeded from the current snapshot, then kept in step by the observer below.
        val playbackInfo = remember { mutableStateOf(PodcastPlaybackManager.getState()) }
        // Id of an episode this section asked to play, set in togglePlayback; null when none.
        val pendingEpisodeId = remember { mutableStateOf<Int?>(null) }
        // Registers the observer once for the section's lifetime and removes it on dispose;
        // observeForever alone would keep it, and this composable's states, alive.
        DisposableEffect(Unit) {
            val observer = Observer<PodcastPlaybackManager.PlaybackStateSnapshot> { playbackInfo.value = it }
            PodcastPlaybackManager.addStateObserver(observer)
            onDispose { PodcastPlaybackManager.removeStateObserver(observer) }
        }
        // Re-runs whenever the playback snapshot or the pending id changes, handing both states to
        // clearPendingIfPlaybackMatches.
        LaunchedEffect(playbackInfo.value, pendingEpisodeId.value) {
            clearPendingIfPlaybackMatches(pendingEpisodeId, playbackInfo)
        }
        // Keyed only on the pending id, so a new tap restarts clearPendingAfterDelay and cancels
        // the previous run.
        LaunchedEffect(pendingEpisodeId.value) {
            clearPendingAfterDelay(pendingEpisodeId, playbackInfo)
        }
        Column(Modifier.fillMaxWidth()) {
            episodes.forEach { episode ->
                val ps = playbackStateOf(playbackInfo)
                val isCurrent = ps.episode?.episodeId == episode.episodeId
                // The playing episode's icon follows isPlaying; any other row shows pause only
                // while it is the pending one. Example: episode 7 playing and 9 just tapped gives
                // pause on both rows, play on the rest.
                val showPause = if (isCurrent) ps.isPlaying else pendingEpisodeIdOf(pendingEpisodeId) == episode.episodeId
                // Tapping the row body hands the episode to onClick; the play chip below has its
                // own click target.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onClick(episode) }
                        .padding(vertical = 12.dp)
                ) {
                    Text(
                        text = episode.title,
                        color = colorResource(DimenIds.titleColor),
                        fontSize = 16.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The description block and its spacer appear only when there is a
                    // description.
                    if (episode.description.isNotEmpty()) {
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = DialogHelper.formatText(episode.description),
                            color = colorResource(DimenIds.secondaryText),
                            fontSize = 14.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // The chip is clipped before clickable so the ripple stays inside the rounded
                    // shape.
                    Row(
                        Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .clickable { togglePlayback(episode, pendingEpisodeId) }
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(if (showPause) ViewIds.pauseIcon else ViewIds.playIcon),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(episode.durationFormatted, color = colorResource(DimenIds.secondaryText), fontSize = 14.sp)
                    }
                }
                // A divider follows every row, the last one included.
                HorizontalDivider(thickness = DialogHelper.dividerThickness(), color = colorResource(DimenIds.dividerColor))
            }
        }
    }

    /**
     * Tapping the current episode only toggles the service; another episode needs a login and then
     * starts through the manager.
     */
    private fun togglePlayback(episode: PodcastEpisode, pendingEpisodeId: MutableState<Int?>) {
        val activity = activity ?: return
        if (PodcastPlaybackManager.getState().episode?.episodeId == episode.episodeId) {
            PodcastPlaybackManager.togglePlayPause()
        } else if (ReaderAppKt.requireLogin(activity)) {
            // The pending id is set before play so the chip flips to pause immediately.
            setPendingEpisodeIdState(pendingEpisodeId, episode.episodeId)
            PodcastPlaybackManager.play(episode)
        }
    }

    /**
     * These helpers read and write the Compose states passed in; they hold no state of their own.
     */
    companion object {
        fun pendingEpisodeIdOf(state: MutableState<Int?>): Int? = state.value

        fun playbackStateOf(
            state: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>
        ): PodcastPlaybackManager.PlaybackStateSnapshot = state.value

        fun setPendingEpisodeIdState(state: MutableState<Int?>, value: Int?) {
            state.value = value
        }

        /** The recommended albums: cover, title and author; a tap hands the album to [onClick]. */
        @Composable
        fun showAlbumRows(
            fragment: PodcastComposeFragment,
            albums: List<PodcastAlbum>,
            hasMore: Boolean,
            onClick: (PodcastAlbum) -> Unit
        ) {
            // The context is taken from the fragment, so this must run only while it is attached;
            // requireContext throws otherwise.
            val context = fragment.requireContext()
            Column(Modifier.fillMaxWidth()) {
                albums.forEach { album ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable { onClick(album) }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Coil loads the cover from the path getCoverPathOrNull returns; the
                        // placeholder shows while loading and on failure.
                        AsyncImage(
                            model = getCoverPathOrNull(album.coverImageUrl, context),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            placeholder = painterResource(ViewIds.coverPlaceholder),
                            error = painterResource(ViewIds.coverPlaceholder),
                            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))
                        )
                        Spacer(Modifier.width(12.dp))
                        // Weight gives the text column the width left after the 64dp cover and
                        // spacer, so long titles ellipsize instead of pushing the row.
                        Column(Modifier.weight(1f)) {
                            Text(
                                album.title,
                                color = colorResource(DimenIds.titleColor),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Text(
                                album.authorName,
                                color = colorResource(DimenIds.secondaryText),
                                fontSize = 13.sp,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
    }
}
